/*
 * Callback for the AddDeviceEventModel that EventSender.sendAddDeviceEvent posts with a device and
 * source.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddDeviceEventModel;

/**
 * Subscriber of AddDeviceEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface AddDeviceEvent {
    void onEvent(AddDeviceEventModel model);
}
