/*
 * Immutable holder of the answering device's id and its answer text. Both are kept exactly as
 * given to the constructor, and nothing is parsed here.
 */
package com.tuya.smart.android.device.event;

/**
 * What a device answered to a query sent with queryData (JSON: reqType and data).
 */
public class DataRecieveEventModel {
    private final String devId;
    private final String data;

    public DataRecieveEventModel(String devId, String data) {
        this.devId = devId;
        this.data = data;
    }

    public String getDevId() {
        return devId;
    }

    public String getData() {
        return data;
    }
}
