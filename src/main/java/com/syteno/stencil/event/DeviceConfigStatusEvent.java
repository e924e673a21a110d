/*
 * Callback for models passed through EventSender.sendConfigDevStatus; check getStatus before
 * reading devId or the error fields.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;

/**
 * Subscriber of DeviceConfigStatusEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface DeviceConfigStatusEvent {
    void onEventMainThread(DeviceConfigStatusEventModel model);
}
