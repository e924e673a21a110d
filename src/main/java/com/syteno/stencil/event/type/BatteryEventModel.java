/*
 * Immutable holder of one int; the no-argument constructor chains to the other with -1.
 */
package com.syteno.stencil.event.type;

/**
 * The phone's battery level in percent; -1 before the phone has told it.
 */
public class BatteryEventModel {
    private final int level;

    public BatteryEventModel() {
        this(-1);
    }

    public BatteryEventModel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
