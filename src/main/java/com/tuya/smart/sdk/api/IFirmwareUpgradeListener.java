package com.tuya.smart.sdk.api;

/**
 * Told how a device's firmware upgrade goes.
 */
public interface IFirmwareUpgradeListener {
}
