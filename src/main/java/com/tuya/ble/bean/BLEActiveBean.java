/*
 * A plain holder of one string field with a getter and setter; nothing checks its value.
 */
package com.tuya.ble.bean;

/** The cloud's answer to an activation: the device's local key. */
public class BLEActiveBean {
    private String localKey;

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
