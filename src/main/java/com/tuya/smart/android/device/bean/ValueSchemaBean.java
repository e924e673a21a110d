/*
 * Serializable holder for a value dp's range as int fields. A missing field reads as 0, so a step
 * of 0 cannot be told apart from no step, and nothing checks that min is not above max.
 */
package com.tuya.smart.android.device.bean;

import java.io.Serializable;

/**
 * The range of a value data point: min, max, step and unit.
 */
public class ValueSchemaBean implements Serializable {
    private int min;
    private int max;
    private int step;
    private String unit;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
