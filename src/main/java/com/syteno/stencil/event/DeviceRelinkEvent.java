/*
 * Callback for the model EventSender.sendDevRelink posts with a device id.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevRelinkEventModel;

/**
 * Subscriber of DevRelinkEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface DeviceRelinkEvent {
    void onEvent(DevRelinkEventModel model);
}
