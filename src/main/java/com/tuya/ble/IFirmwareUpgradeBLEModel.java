/*
 * Contract for a model that checks a device's firmware by device and product id and downloads a
 * given upgrade.
 */
package com.tuya.ble;

import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;

/** A Bluetooth device's firmware: it checks for a new one and downloads it. */
public interface IFirmwareUpgradeBLEModel {
    void upgradeCheck(String devId, String productId);

    void downloadFirmware(BLEUpgradeInfoBean info);

    void onDestroy();
}
