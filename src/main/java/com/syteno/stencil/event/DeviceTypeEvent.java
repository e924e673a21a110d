/*
 * Callback for the model EventSender.sendDeviceTypeEvent posts with a source and a
 * DeviceTypeBeanWrapper.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DeviceTypeEventModel;

/**
 * Subscriber of DeviceTypeEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface DeviceTypeEvent {
    void onEvent(DeviceTypeEventModel model);
}
