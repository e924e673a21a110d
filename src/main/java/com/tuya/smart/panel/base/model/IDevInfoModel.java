/*
 * Loads a device's information by devId; onDestroy is called once the screen closes.
 */
package com.tuya.smart.panel.base.model;

/**
 * Reads what is known of a device (network, addresses, signal) and hands the rows to its handler.
 */
public interface IDevInfoModel {
    void loadDevInfo(String devId);

    void onDestroy();
}
