/*
 * Wi-Fi entry screen: reads and sets the password, shows the SSID, the 5 GHz tip and the no-Wi-Fi
 * state.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface IECView {
    void setWifiPass(String password);

    String getWifiPass();

    void setWifiSSID(String ssid);

    void show5gTip();

    void hide5gTip();

    void showNoWifi();
}
