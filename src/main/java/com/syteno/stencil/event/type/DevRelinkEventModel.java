/*
 * Immutable holder of one id, filled by EventSender.sendDevRelink from its devId.
 */
package com.syteno.stencil.event.type;

/**
 * Tells that a device (by id) was linked again.
 */
public class DevRelinkEventModel {
    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
