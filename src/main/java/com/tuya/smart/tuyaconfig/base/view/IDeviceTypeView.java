/*
 * Device-type list page: it shows the types, shows a toast, or closes.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

import java.util.List;

public interface IDeviceTypeView {
    void updateTypeList(List<DeviceTypeBeanWrapper> data);

    void showToast(String tip);

    void finishActivity();
}
