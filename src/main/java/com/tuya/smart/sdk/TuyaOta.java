/*
 * Wraps two cloud calls for one device's firmware. getOtaInfo reads the upgrade list and hands it
 * straight to the caller's callback. startOta sends the upgrade confirmation and reports the
 * outcome to the listener set beforehand, so setOtaListener must come first or the result is
 * dropped. Every request carries the devId fixed at construction, with a session required, and
 * onDestroy clears the listener.
 */
package com.tuya.smart.sdk;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.UpgradeInfoBean;

import java.util.ArrayList;

/**
 * The firmware of one device, through the cloud: the upgrade information it keeps for the device,
 * and an upgrade, which the cloud has the device carry out; the listener hears the end of it.
 */
public class TuyaOta extends Business implements ITuyaOta {
    private final String devId;
    private IOtaListener listener;

    private TuyaOta(String devId) {
        this.devId = devId;
    }

    /**
     * The constructor is private, so this is the only way in; each call builds a separate instance
     * for the given device.
     */
    public static ITuyaOta newOtaInstance(String devId) {
        return new TuyaOta(devId);
    }

    @Override
    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        ApiParams params = new ApiParams("tuya.m.device.upgrade.info", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncArrayList(params, UpgradeInfoBean.class, new ResultListener<ArrayList<UpgradeInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<UpgradeInfoBean> result, String apiName) {
                // The caller's callback is used without a null check, unlike the listener in
                // startOta, so getOtaInfo needs a non-null callback.
                callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<UpgradeInfoBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void startOta() {
        ApiParams params = new ApiParams("tuya.m.device.upgrade.confirm", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    // The confirmation answers only success or failure, so progress jumps straight
                    // to 100 just before onSuccess; no intermediate progress is ever reported from
                    // here.
                    listener.onProgress(100);
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }
}
