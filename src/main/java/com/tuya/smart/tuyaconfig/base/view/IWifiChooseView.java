/*
 * Wi-Fi choice screen: reads the SSID and password, toggles the keyboard, and shows the network
 * with its 5 GHz flag.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface IWifiChooseView {
    String getSSID();

    String getPwd();

    void openIme();

    void closeIme();

    void useOtherWifi();

    void showSSID(String ssid, boolean is5g);

    void showNoWifi();

    void setWifiPass(String password);
}
