/*
 * Two pairing modes, chosen through ActivatorBuilder.setActivatorModel, which has no default.
 */
package com.tuya.smart.sdk.enums;

/**
 * How the phone hands the network to a Wi-Fi module: EZ broadcasts it to every module in pairing
 * mode, AP sends it to the one module whose hotspot the phone has joined.
 */
public enum ActivatorModelEnum {
    TY_EZ,
    TY_AP
}
