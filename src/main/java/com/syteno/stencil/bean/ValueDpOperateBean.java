/*
 * Adds an integer range and a step to DpOperateBean, for data points that take a number.
 */
package com.syteno.stencil.bean;

/**
 * A value data point: its range and step.
 */
public class ValueDpOperateBean extends DpOperateBean {
    private int min;
    private int max;
    /**
     * Starts at 1, while min and max start at 0; nothing checks that min is at most max.
     */
    private int step = 1;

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
}
