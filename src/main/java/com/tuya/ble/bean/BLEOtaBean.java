/*
 * Immutable; parseData builds it from the first payload byte of a type 13 frame.
 */
package com.tuya.ble.bean;

/** The device's word on a firmware transfer: 0 done, 1 failed. */
public class BLEOtaBean {
    private final int status;

    public BLEOtaBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
