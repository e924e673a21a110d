package com.tuya.smart.bluemesh.model;

import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;

/**
 * Upgrading a mesh node's firmware: checking the cloud for a newer one, a gateway (cloud) upgrade
 * a(), or downloading a(info) and sending the file over the mesh link a(info, path).
 */
public interface IFirmwareUpgradeMeshModel {
    void a(IOtaListener otaListener);

    void upgradeCheck();

    void autoCheck();

    void a();

    void a(BLEUpgradeInfoBean upgradeInfoBean);

    void a(BLEUpgradeInfoBean upgradeInfoBean, String path);

    void onDestroy();
}
