/*
 * Three fixed periods for statistics, in ordinal order DAY, WEEK, MONTH.
 */
package com.tuya.smart.android.device.enums;

/**
 * The periods data point statistics are kept for.
 */
public enum DataPointTypeEnum {
    DAY, WEEK, MONTH
}
