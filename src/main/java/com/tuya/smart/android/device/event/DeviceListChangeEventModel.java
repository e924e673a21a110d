package com.tuya.smart.android.device.event;

/**
 * Posted on the SDK event bus when the account's device and group list has changed.
 */
public class DeviceListChangeEventModel {
}
