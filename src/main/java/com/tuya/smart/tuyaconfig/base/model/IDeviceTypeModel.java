/*
 * Loads device types, then exposes them as DeviceTypeBeanWrapper entries.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

import java.util.List;

public interface IDeviceTypeModel {
    void loadDeviceTypes();

    List<DeviceTypeBeanWrapper> getDeviceTypeWrappers();
}
