/*
 * Immutable pair that parseData builds for an encrypted frame of a type it does not decrypt; data
 * is the payload exactly as received.
 */
package com.tuya.ble.bean;

/** A device's answer whose result is encrypted with the session key. */
public class NormalResponseSecretBean {
    private final int type;
    private final byte[] data;

    public NormalResponseSecretBean(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
