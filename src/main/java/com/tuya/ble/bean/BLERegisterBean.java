/*
 * A plain holder of one devId string with a getter and setter; nothing checks its value.
 */
package com.tuya.ble.bean;

/** The cloud's answer to a device registration: the device's id. */
public class BLERegisterBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
