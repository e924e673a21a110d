/*
 * Eager singleton giving the current time in whole seconds.
 */
package com.tuya.smart.android.network.util;

/**
 * The time stamp (seconds) that requests and panels carry.
 */
public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        // Integer division drops the milliseconds: 12,345,678 ms gives 12,345.
        return System.currentTimeMillis() / 1000;
    }
}
