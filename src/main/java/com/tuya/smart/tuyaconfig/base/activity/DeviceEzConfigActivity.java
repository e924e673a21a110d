/*
 * Picks which pairing presenter the shared config page runs for a device type, checking the type's
 * scheme first and otherwise switching between EZ and AP.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.text.TextUtils;

import unnamed.ApConfigPresenter;
import unnamed.BleConfigPresenter;
import unnamed.DeviceConfigPresenter;
import unnamed.EzConfigPresenter;
import unnamed.QuickConfigPresenter;

/**
 * The Wi-Fi pairing page of a device type: EZ mode first, AP as the other mode; a type whose
 * scheme is "qc" pairs by QR code, one whose scheme is "ble" on the Bluetooth add page.
 */
public class DeviceEzConfigActivity extends BaseDeviceConfigActivity {
    private boolean ap;

    @Override
    protected DeviceConfigPresenter createPresenter(boolean otherMode) {
        if (TextUtils.equals(getIntent().getStringExtra("extra_device_type_shceme"), "qc")) {
            return new QuickConfigPresenter(this, this);
        }
        if (TextUtils.equals(getIntent().getStringExtra("extra_device_type_shceme"), "ble")) {
            return new BleConfigPresenter(this, this);
        }
        // A scheme of qc or ble returns before here and leaves ap alone. Otherwise each call with
        // otherMode true flips it: false gives EZ, then true gives AP, and true again gives EZ.
        ap = otherMode ? !ap : ap;
        return ap ? new ApConfigPresenter(this, this) : new EzConfigPresenter(this, this);
    }
}
