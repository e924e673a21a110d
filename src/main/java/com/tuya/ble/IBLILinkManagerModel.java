/*
 * Contract for the link model that BLELinkPresenter drives: device identity and local key, the
 * configuration steps, dp package sending and firmware upgrade.
 */
package com.tuya.ble;

import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.ble.bean.RequestPackage;
import com.tuya.smart.android.hardware.model.IControlCallback;

import java.util.List;

public interface IBLILinkManagerModel {

    void setControlCallback(IControlCallback iControlCallback);

    String getMac();

    String getUuid();
    String getDevId();
    byte[] getLocalKey();

    boolean isFirstConfig();

    void startConfig();

    void stopConfig();

    void startDiscovery();

    void startSetPassword();

    void startRegister();

    void startActivate();

    void startPair();

    void onPairSuccess();

    String getProductId();

    BLEDevInfoBean getDevInfo();

    BLEDpResponseBean getDpResponse();

    void setRetryEnabled(boolean isRetryEnabled);

    BLELinkBean getLinkBean();

    void sendPackages(List<RequestPackage> packages, IControlCallback iControlCallback);

    void startUpgrade(String binPackagePath, BLELinkPresenter.OnUpgradeListener upgradeListener);

    int getUpgradeState();

    /**
     * The presenter calls this on each progress or package-request message from the model, reading
     * getUpgradeState as the progress value first on progress messages.
     */
    void sendUpgradePackage();
}
