/*
 * Maps a double range onto SeekBar's integer progress, where max is the number of steps. Each
 * range setter recomputes max and re-places the stored value, so the setters may come in any
 * order.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A seek bar over a value range: minimum to maximum in steps (with no step, in a hundred parts).
 * The bar's own progress counts positions; toRealProgress turns one into its value.
 */
public class TYRCTSeekBar extends SeekBar {
    private static final int PARTS = 100;
    private double minValue = 0;
    private double maxValue = 1;
    private double step = 0;
    private double value = 0;

    public TYRCTSeekBar(Context context) {
        super(context);
        setMax(PARTS);
    }

    private double unit() {
        // The value of one progress tick: the step, or a hundredth of the range when no step is
        // set. For example, 0 to 50 with no step gives 0.5.
        return step > 0 ? step : (maxValue - minValue) / PARTS;
    }

    private void layoutRange() {
        // For example, 0 to 10 in steps of 0.5 gives max 20; rounding absorbs a range that is not
        // a whole number of steps.
        setMax(step > 0 ? (int) Math.round((maxValue - minValue) / step) : PARTS);
        // Re-applied because the same value maps to a different position once the range or step
        // changes.
        setValue(value);
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
        layoutRange();
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        layoutRange();
    }

    public void setStep(double step) {
        this.step = step;
        layoutRange();
    }

    public void setValue(double value) {
        this.value = value;
        double unit = unit();
        // A zero or negative unit, such as min >= max with no step, parks the bar at 0. Value 3
        // with min 0 and step 0.5 gives progress 6.
        setProgress(unit > 0 ? (int) Math.round((value - minValue) / unit) : 0);
    }

    public double toRealProgress(int progress) {
        // The inverse of setValue: progress 6 with min 0 and a unit of 0.5 gives 3.0.
        return minValue + progress * unit();
    }
}
