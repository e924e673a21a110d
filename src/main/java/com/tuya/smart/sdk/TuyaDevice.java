package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IDevListener;

/**
 * A handle on one device: sends it data points and hands its listener what the device reports.
 * onDestroy drops the listener.
 */
public class TuyaDevice {
    private final String devId;
    private IDevListener devListener;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    /** Only one listener is held; a new one replaces the previous one. */
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        devListener = listener;
        TuyaSmartDevice.getInstance().registerDevListener(devId, listener);
    }

    public void unRegisterDevListener() {
        if (devListener != null) {
            TuyaSmartDevice.getInstance().unRegisterDevListener(devId, devListener);
            devListener = null;
        }
    }

    /** dps: JSON of dp id to value, for example {"1":true}. */
    public void publishDps(String dps, IControlCallback callback) {
        TuyaSmartDevice.getInstance().publishDps(devId, dps, callback);
    }

    public void renameDevice(String name, IControlCallback callback) {
        TuyaSmartDevice.getInstance().renameDevice(TuyaSdk.getApplication(), devId, devId, name, callback);
    }

    public void onDestroy() {
        unRegisterDevListener();
    }
}
