/*
 * Every method returns void, so checks and upgrades report back only through the IOtaListener
 * passed to setOtaListener, which is therefore set first. downloadFirmware and startUpgrade take
 * the same info bean, and the second also takes the downloaded file's path.
 */
package com.tuya.smart.bluemesh.model;

import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;

/**
 * Upgrading a mesh node's firmware: checking the cloud for a newer one, a gateway (cloud) upgrade
 * startOta(), or downloading downloadFirmware(info) and sending the file over the mesh link
 * startUpgrade(info, path).
 */
public interface IFirmwareUpgradeMeshModel {
    void setOtaListener(IOtaListener otaListener);

    void upgradeCheck();

    void autoCheck();

    void startOta();

    void downloadFirmware(BLEUpgradeInfoBean upgradeInfoBean);

    void startUpgrade(BLEUpgradeInfoBean upgradeInfoBean, String path);

    void onDestroy();
}
