/*
 * Subclasses the platform NumberPicker to add a typing switch and its own listener type. The
 * listener type passes this subclass to callers, so they need no cast.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's number picker: the platform's picker, whose value can be made choosable only by
 * scrolling (no typing).
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The value is chosen by scrolling only. */
    public void disableInput() {
        // Blocks focus for the inner text field, so the keyboard cannot open; the value still
        // changes by scrolling.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Tells the listener of each value the user picks, with this picker. */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Wraps the listener so that it receives this subclass. Passing null clears the platform
        // listener instead of wrapping null.
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /** Hears the values picked on this picker. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /** Turns a position of the picker into the text it shows. */
    public interface Formatter extends android.widget.NumberPicker.Formatter {
    }
}
