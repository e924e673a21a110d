/*
 * Forwards every call for one device id to the shared TuyaSmartDevice. It keeps only the id and
 * the listener it registered, so that it can take that listener off again. The statistics and
 * firmware methods do nothing here.
 */
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IFirmwareUpgradeListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * A handle on one device: sends it data points and hands its listener what the device reports.
 * The devices of this build are reached through the cloud, so every publish mode goes that way.
 * onDestroy drops the listener.
 */
public class TuyaDevice implements ITuyaDevice {
    private final String devId;
    /**
     * The listener registered with TuyaSmartDevice for devId, or null; it is kept so that exactly
     * this one can be unregistered.
     */
    private IDevListener devListener;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    /** Only one listener is held; a new one replaces the previous one. */
    @Override
    public void registerDevListener(IDevListener listener) {
        // Unregisters the old listener first, so it stops receiving reports for this device.
        unRegisterDevListener();
        devListener = listener;
        TuyaSmartDevice.getInstance().registerDevListener(devId, listener);
    }

    @Override
    public void unRegisterDevListener() {
        // Makes repeated calls, and calls before any registration, do nothing.
        if (devListener != null) {
            TuyaSmartDevice.getInstance().unRegisterDevListener(devId, devListener);
            devListener = null;
        }
    }

    /** dps: JSON of dp id to value, for example {"1":true}. */
    @Override
    public void publishDps(String dps, IControlCallback callback) {
        TuyaSmartDevice.getInstance().publishDps(devId, dps, callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IControlCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void getDp(String dpId, IControlCallback callback) {
        // Wraps the single id in a one-element list, so both getters go through queryDps.
        TuyaSmartDevice.getInstance().queryDps(devId, java.util.Collections.singletonList(dpId), callback);
    }

    @Override
    public void getDpList(List<String> dpIds, IControlCallback callback) {
        TuyaSmartDevice.getInstance().queryDps(devId, dpIds, callback);
    }

    @Override
    public void queryData(String data, IControlCallback callback) {
        TuyaSmartDevice.getInstance().queryData(devId, data, callback);
    }

    @Override
    public void renameDevice(String name, IControlCallback callback) {
        // Takes the application context from TuyaSdk and passes devId for both id arguments.
        TuyaSmartDevice.getInstance().renameDevice(TuyaSdk.getApplication(), devId, devId, name, callback);
    }

    @Override
    public void removeDevice(IControlCallback callback) {
        TuyaSmartDevice.getInstance().removeDevice(TuyaSdk.getApplication(), devId, devId, callback);
    }

    @Override
    public void resetFactory(IControlCallback callback) {
        TuyaSmartDevice.getInstance().resetFactory(devId, callback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        TuyaSmartDevice.getInstance().getDeviceProperty(devId, callback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IControlCallback callback) {
        TuyaSmartDevice.getInstance().saveDeviceProperty(devId, key, value, callback);
    }

    /** The cloud keeps no statistics of data points, so none are handed on. */
    @Override
    public void getDataPointStat(DataPointTypeEnum type, long start, int span, String dps, IGetDataPointStatCallback callback) {
    }

    /** Firmware is checked and upgraded through TuyaOta. */
    @Override
    public void getFirmwareUpgradeInfo(IHardwareUpdateInfo callback) {
    }

    /**
     * Does nothing and keeps no listener.
     */
    @Override
    public void setHardwareUpgradeListener(IFirmwareUpgradeListener listener) {
    }

    @Override
    public void upgradeFirmware(FirmwareUpgradeEnum type) {
    }

    @Override
    public void stopHardwareUpgrade() {
    }

    @Override
    public void onDestroy() {
        // Only unregisters the listener; the handle keeps its id and can register a listener
        // again.
        unRegisterDevListener();
    }
}
