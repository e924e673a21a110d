package com.tuya.smart.sdk.enums;

/**
 * How far a device found on the local network has come in its activation. No caller names a state.
 */
public enum DeviceActiveEnum {
}
