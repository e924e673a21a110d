/*
 * Immutable; parseData sets data to the payload's first byte, signed, or to -1 when the payload is
 * empty.
 */
package com.tuya.ble.bean;

/** A device's answer to a command: the command's type and its result (0 success). */
public class NormalResponseBean {
    private final int type;
    private final int data;

    public NormalResponseBean(int type, int data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getData() {
        return data;
    }
}
