/*
 * Callback for the model posted by both EventSender.updateDeviceList and sendDeviceRemovedEvent.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MyDeviceListUpdateModel;

/**
 * Subscriber of MyDeviceListUpdateModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface MyDeviceUpdateEvent {
    void onEventMainThread(MyDeviceListUpdateModel model);
}
