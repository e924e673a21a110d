/*
 * Progress steps of a pairing: searching, device found, bound, added.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface IBindDeviceView {
    void showProgressAnimation();

    void showDeviceFindTip(String devId);

    void showBindDeviceSuccessTip();

    void showSuccessView();
}
