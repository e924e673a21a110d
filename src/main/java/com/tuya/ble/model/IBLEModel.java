/*
 * The add screen's model: startScan begins a search, getDevices reads the held beans and
 * removeDevice drops one.
 */
package com.tuya.ble.model;

import com.tuya.ble.bean.BLEConfigDevBean;

import java.util.List;

/** The devices the add screen lists: it scans for them, lists them and drops one. */
public interface IBLEModel {
    void startScan(boolean isClearCache);

    List<BLEConfigDevBean> getDevices();

    void removeDevice(BLEConfigDevBean bean);
}
