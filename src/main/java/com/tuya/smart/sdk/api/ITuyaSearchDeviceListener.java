/*
 * Called for each device found, with its devId and its activation stage.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.DeviceActiveEnum;

/**
 * Told of a device found on the local network, with how far its activation has come.
 */
public interface ITuyaSearchDeviceListener {
    void onDeviceFind(String devId, DeviceActiveEnum activeEnum);
}
