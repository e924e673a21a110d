/*
 * Single entry point for local device control. The constructor creates a gateway transfer model,
 * starts its TCP service, and wraps that model in a local control model. Activation, AP
 * configuration, data-point control and data-point queries go to the control model. Gateway
 * listing, lookup, removal and service checks go to the transfer model. onDestroy tears down the
 * transfer model and clears the singleton.
 */
package com.tuya.smart.android.hardware;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.model.GwTransferModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.IGetHgwCallback;
import com.tuya.smart.android.hardware.model.IQueryGWCallback;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.common.LocalControlModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class SyteNoHardwareManager {


    private IControlModel mControlModel;
    private ITransferModel mTransferModel = null;
    private static SyteNoHardwareManager sMSyteNoHardwareManager;

    /**
     * Synchronized so that concurrent first calls build only one instance, and therefore start
     * only one TCP service.
     */
    public static synchronized SyteNoHardwareManager getInstance() {
        if (sMSyteNoHardwareManager == null) {
            sMSyteNoHardwareManager = new SyteNoHardwareManager();
        }
        return sMSyteNoHardwareManager;
    }

    private SyteNoHardwareManager() {
        // The control model built below depends on this transfer model, so the transfer model must
        // exist and be started first.
        mTransferModel = new GwTransferModel(TuyaSdk.getApplication(), null);
        mTransferModel.startTCPService();
        mControlModel = new LocalControlModel(mTransferModel);
    }


    /**
     * Returns this so that setFilter can be chained after getInstance.
     */
    public SyteNoHardwareManager setFilter(IHardwareCheckCallback hardwareCheckCallback) {
        mTransferModel.setFilter(hardwareCheckCallback);
        return this;
    }

    public void active(String devId, String apiUrl, String[] mqttUrl, IControlCallback callback) {
        mControlModel.active(devId, apiUrl, mqttUrl, callback);
    }

    public void configAp(String devId, String ssid, String passwd, IControlCallback callback) {
        mControlModel.configAp(devId,ssid,passwd,callback);
    }

    public void control(String devId,String localkey, Map<String, Object> data,  SandO sandR, IControlCallback callback) {
        mControlModel.control(devId,localkey,data,sandR,callback);
    }


    /**
     * Looks up the device to choose the key. A local key is passed only for a known device flagged
     * as encrypted; otherwise null goes to control.
     */
    public void controlDevice(String devId, HashMap<String, Object> dpMap,  SandO sandR, IControlCallback callback){
        String localKey = null;
        DeviceBean gw = TuyaSmartDevice.getInstance().getDev(devId);
        if (gw != null&&gw.isEncrypt()) localKey = gw.getLocalKey();
        control(devId,localKey, dpMap, sandR,callback);
    }


    public void queryDp(String devId,IControlCallback callback) {
        mControlModel.queryDp(devId, callback);
    }

    public void queryDevList(IQueryGWCallback callback) {
        mTransferModel.queryGw(callback);
    }


    public void getDevById(final String devId, IGetHgwCallback callback) {
        mTransferModel.getGw(devId, callback);
    }

    public void removeDevice(final String devId) {
        mTransferModel.deleteGw(devId);
    }

    public void checkServiceAndStart() {
        mTransferModel.checkServiceAndStart();
    }

    public void onDestroy() {
        // The null check lets onDestroy run more than once without touching a destroyed model.
        if (mTransferModel != null) {
            mTransferModel.onDestroy();
            mTransferModel = null;
        }
        // The next getInstance then builds a new manager, which starts a new TCP service.
        sMSyteNoHardwareManager = null;
    }
}
