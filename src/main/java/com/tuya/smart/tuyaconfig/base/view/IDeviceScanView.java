/*
 * Callbacks from the scan-bind presenter to DeviceScanBindActivity.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface IDeviceScanView {
    void hideLoading();

    void gotoSucc(String devId);

    void updateUUid(String uuid);

    void updateConfirm();
}
