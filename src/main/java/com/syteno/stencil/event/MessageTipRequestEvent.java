/*
 * Callback for the caller-built model that EventSender.sendMessageTipRequest posts unchanged.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MessageTipRequestEventModel;

/**
 * Subscriber of MessageTipRequestEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface MessageTipRequestEvent {
    void onEventMainThread(MessageTipRequestEventModel model);
}
