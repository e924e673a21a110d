/*
 * Posts device events through the inherited send. Each deviceListChanged call posts a fresh
 * DeviceListChangeEventModel, which carries no fields.
 */
package com.tuya.smart.android.device.event;

import com.tuya.smart.android.base.event.BaseEventSender;

/**
 * The SDK's device events.
 */
public class DeviceEventSender extends BaseEventSender {

    /** The account's device and group list has changed. */
    public static void deviceListChanged() {
        send(new DeviceListChangeEventModel());
    }
}
