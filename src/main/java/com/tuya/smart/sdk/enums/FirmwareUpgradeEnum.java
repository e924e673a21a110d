/*
 * Two values; their order gives TY_GW ordinal 0 and TY_DEV ordinal 1.
 */
package com.tuya.smart.sdk.enums;

/**
 * Which firmware of a device is upgraded: the gateway's (Wi-Fi module) or the device's.
 */
public enum FirmwareUpgradeEnum {
    TY_GW, TY_DEV
}
