/*
 * Callback for the model EventSender.sendMessageTipResponse posts with an id, a from code and a
 * confirmed flag.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MessageTipResponseEventModel;

/**
 * Subscriber of MessageTipResponseEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface MessageTipResponseEvent {
    void onEventMainThread(MessageTipResponseEventModel model);
}
