/*
 * Handle on one device, driven through asynchronous calls that each report through an
 * IControlCallback or a typed callback. Values asked for with getDp arrive as reports to the
 * IDevListener rather than through the callback, so register the listener first;
 * unRegisterDevListener and onDestroy end that flow. Firmware work reads its information through
 * getFirmwareUpgradeInfo, and the upgrade itself reports to the listener given to
 * setHardwareUpgradeListener, with stopHardwareUpgrade to halt it.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * A handle on one device: its data points, name, removal, properties and firmware.
 */
public interface ITuyaDevice {
    /**
     * unRegisterDevListener takes no argument, so one listener is held at a time.
     */
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IControlCallback callback);

    /**
     * Same as the two-argument form, with the publish mode chosen by the caller instead of left to
     * the implementation.
     */
    void publishDps(String dps, TYDevicePublishModeEnum mode, IControlCallback callback);

    /** Asks the device for one data point; the value comes as a report to the listener. */
    void getDp(String dpId, IControlCallback callback);

    /**
     * Like getDp, but for several data point ids in one call.
     */
    void getDpList(List<String> dpIds, IControlCallback callback);

    /** Sends a query to the device; its answer is posted as DataRecieveEventModel. */
    void queryData(String data, IControlCallback callback);

    void renameDevice(String name, IControlCallback callback);

    void removeDevice(IControlCallback callback);

    void resetFactory(IControlCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    /**
     * Stores one key and value on the device; getDeviceProperty reads the properties back as a
     * Map.
     */
    void saveDeviceProperty(String key, String value, IControlCallback callback);

    void getDataPointStat(DataPointTypeEnum type, long start, int span, String dps, IGetDataPointStatCallback callback);

    void getFirmwareUpgradeInfo(IHardwareUpdateInfo callback);

    void setHardwareUpgradeListener(IFirmwareUpgradeListener listener);

    /**
     * The enum picks which firmware is upgraded.
     */
    void upgradeFirmware(FirmwareUpgradeEnum type);

    void stopHardwareUpgrade();

    void onDestroy();
}
