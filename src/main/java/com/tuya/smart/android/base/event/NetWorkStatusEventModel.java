/*
 * Immutable: true means the phone has a network again, false that it lost it.
 */
package com.tuya.smart.android.base.event;

/**
 * Posted on the SDK event bus when the phone's network comes or goes.
 */
public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
