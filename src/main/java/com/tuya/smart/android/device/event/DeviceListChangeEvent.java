/*
 * Callback with a single method that receives each device list change notice.
 */
package com.tuya.smart.android.device.event;

/**
 * Subscriber of DeviceListChangeEventModel.
 */
public interface DeviceListChangeEvent {
    void onEventMainThread(DeviceListChangeEventModel model);
}
