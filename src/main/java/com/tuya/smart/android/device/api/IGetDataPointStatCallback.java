package com.tuya.smart.android.device.api;

/**
 * Receives the statistics of a data point.
 */
public interface IGetDataPointStatCallback {
}
