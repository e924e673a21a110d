/*
 * Holds its byte array without copying it, so changes to the array show in the package; the length
 * constructor starts the array zero-filled.
 */
package com.tuya.ble.bean;

/** One package written to the device. */
public class RequestPackage {
    private final byte[] data;

    public RequestPackage(byte[] data) {
        this.data = data;
    }

    public RequestPackage(int len) {
        this(new byte[len]);
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return data.length;
    }
}
