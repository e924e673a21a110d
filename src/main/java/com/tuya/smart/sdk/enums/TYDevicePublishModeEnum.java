/*
 * Three publish modes, listed local, internet, then automatic; nothing here picks a default.
 */
package com.tuya.smart.sdk.enums;

/**
 * Which way data points go to a device: over the local network, over the internet, or whichever
 * reaches it.
 */
public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal, TYDevicePublishModeInternet, TYDevicePublishModeAuto
}
