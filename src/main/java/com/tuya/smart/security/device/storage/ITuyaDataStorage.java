/*
 * Reads and changes the stored account data, either one device answer at a time or by merging in a
 * batch of devices or a whole TuyaData.
 */
package com.tuya.smart.security.device.storage;

import com.tuya.smart.security.device.bean.DeviceRespBean;
import com.tuya.smart.security.device.bean.TuyaData;

import java.util.List;

/**
 * The devices, products, groups and meshes of the account as kept on the phone.
 */
public interface ITuyaDataStorage {
    TuyaData getTuyaData();

    boolean addDeviceResp(DeviceRespBean data);

    void clearTuyaData();

    boolean mergeDevices(List<DeviceRespBean> newDevs, boolean resetGwDevs);

    void mergeTuyaData(TuyaData newTuyaData);
}
