/*
 * Base type for operating on one device. It holds the device id and a Bundle of extra data, and
 * leaves to subclasses the Tuya device handle, a firmware-upgrade presenter and the online check.
 */
package com.syteno.stencil.app;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.sdk.api.ITuyaDevice;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

public abstract class AbsDeviceOperator {

    public static final String KEY_BLE_UUID = "key_ble_address";
    public static final String KEY_ABLITY = "key_ablity"; //设备能力

    /**
     * Stored by reference, so changes the caller makes to the Bundle afterwards are visible here.
     */
    protected Bundle mSegment;
    protected String mDevId;

    public AbsDeviceOperator(String deviceId, Bundle data) {
        mSegment = data;
        mDevId = deviceId;
    }

    public abstract ITuyaDevice getTuyaDevice();

    public abstract IFirmwareUpgrade getFirmwareUpgradePresenter(Context context, String devId);

    public abstract boolean isOnline();
}
