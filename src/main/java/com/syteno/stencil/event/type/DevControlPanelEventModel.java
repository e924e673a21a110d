/*
 * Immutable holder of one id; EventSender.sendDevControlPanelOpenedEvent fills gwId from its devId
 * argument.
 */
package com.syteno.stencil.event.type;

/**
 * Tells that a device's control panel was opened (the device or gateway id).
 */
public class DevControlPanelEventModel {
    private final String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
