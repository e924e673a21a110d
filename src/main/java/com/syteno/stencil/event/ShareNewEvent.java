/*
 * Callback for the model EventSender.sendShareNewEvent posts with one boolean.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ShareNewEventModel;

/**
 * Subscriber of ShareNewEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface ShareNewEvent {
    void onEvent(ShareNewEventModel model);
}
