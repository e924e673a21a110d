/*
 * Holds only a device id, with a plain getter and setter and no checks.
 */
package com.tuya.smart.android.device.bean;

/**
 * A device as a list of devices names it.
 */
public class DevBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
