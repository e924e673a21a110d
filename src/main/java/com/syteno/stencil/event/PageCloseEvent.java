/*
 * Callback for the argument-free model that EventSender.closeBeforeActivity posts.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * Subscriber of PageCloseEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface PageCloseEvent {
    void onEvent(PageCloseEventModel model);
}
