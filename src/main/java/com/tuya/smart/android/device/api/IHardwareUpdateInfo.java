package com.tuya.smart.android.device.api;

/**
 * Receives a device's firmware update information.
 */
public interface IHardwareUpdateInfo {
}
