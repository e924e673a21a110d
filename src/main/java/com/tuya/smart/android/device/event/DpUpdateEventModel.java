/*
 * Immutable event that pairs the reporting device's id with its values. The values stay as the
 * JSON text given, and nothing is parsed here.
 */
package com.tuya.smart.android.device.event;

/**
 * Posted on the SDK event bus when a device reports data point values; dp is the reported values as
 * JSON.
 */
public class DpUpdateEventModel {
    private final String devId;
    private final String dp;

    public DpUpdateEventModel(String devId, String dp) {
        this.devId = devId;
        this.dp = dp;
    }

    public String getDevId() {
        return devId;
    }

    public String getDp() {
        return dp;
    }
}
