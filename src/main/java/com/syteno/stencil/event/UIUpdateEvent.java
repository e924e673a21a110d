/*
 * Callback for the model EventSender.sendUIUpdateRequest posts, which is always built with 0
 * there.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.UIUpdateEventModel;

/**
 * Subscriber of UIUpdateEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface UIUpdateEvent {
    void onEventMainThread(UIUpdateEventModel model);
}
