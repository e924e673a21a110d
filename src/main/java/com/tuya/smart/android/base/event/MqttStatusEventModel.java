/*
 * Immutable: true means the report connection came up, false that it went down.
 */
package com.tuya.smart.android.base.event;

/**
 * Posted on the SDK event bus when the connection that carries device reports comes or goes.
 */
public class MqttStatusEventModel {
    private final boolean available;

    public MqttStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
