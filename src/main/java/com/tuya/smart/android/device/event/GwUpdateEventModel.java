/*
 * Immutable event whose three values are fixed at construction and read through the getters.
 * Subscribers tell a removal from other changes by type and exist.
 */
package com.tuya.smart.android.device.event;

/**
 * Posted on the SDK event bus when a device (gateway) changed: its id, whether it is still there,
 * and what changed (1: removed from the account).
 */
public class GwUpdateEventModel {
    private final String gwId;
    private final boolean exist;
    /**
     * Kind of change; the class comment spells out only the value 1.
     */
    private final int type;

    public GwUpdateEventModel(String gwId, boolean exist, int type) {
        this.gwId = gwId;
        this.exist = exist;
        this.type = type;
    }

    public String getGwId() {
        return gwId;
    }

    public boolean isExist() {
        return exist;
    }

    public int getType() {
        return type;
    }
}
