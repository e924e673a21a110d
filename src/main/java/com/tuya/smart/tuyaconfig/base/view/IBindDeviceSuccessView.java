/*
 * View driven by the pairing result presenter: the device list, the share button and the progress
 * icons.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.List;

public interface IBindDeviceSuccessView {
    void updateDevList(List<DevConfigFacadeBean> devices);

    void enableShareButton();

    void disableShareButton();

    void showConfigOkAnimation();

    void showConfigingAnimation();
}
