/*
 * Implemented by TuyaOta. getOtaInfo answers through the nested callback, while startOta reports
 * only to the listener given to setOtaListener, so set that listener before starting.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.bean.UpgradeInfoBean;

import java.util.List;

/**
 * A device's firmware: what can be upgraded, and the upgrade itself.
 */
public interface ITuyaOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    /** Upgrades every firmware of the device that has a newer version. */
    void startOta();

    void onDestroy();

    interface IGetOtaInfoCallback {
        void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans);

        void onFailure(String code, String error);
    }
}
