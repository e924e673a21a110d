package com.tuya.ble;

import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;

/** A Bluetooth device's firmware: a(devId, productId) checks for one, a(info) downloads it. */
public interface IFirmwareUpgradeBLEModel {
    void a(String devId, String productId);

    void a(BLEUpgradeInfoBean info);

    void onDestroy();
}
