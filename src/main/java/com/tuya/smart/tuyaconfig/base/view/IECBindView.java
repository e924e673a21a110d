/*
 * Interface for a device-binding screen: switches between main, sub, connecting, failure and
 * success pages, shows progress and tips, and closes the activity.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface IECBindView {
    void hideSubPage();

    void hideMainPage();

    void showSubPage();

    void showConnectPage();

    void setConnectProgress(float progress, int duration);

    void showNetWorkFailurePage();

    void showFailurePage();

    void showSuccessPage(int seconds);

    void showBindDeviceSuccessTip();

    void showBindDeviceSuccessFinalTip();

    void showConfigSuccessTip();

    void showDeviceFindTip(String devId);

    void setAddDeviceName(String name);

    void finishActivity();
}
