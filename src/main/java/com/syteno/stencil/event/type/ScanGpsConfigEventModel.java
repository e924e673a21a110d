/*
 * Immutable event that carries a single uuid string from the scan to its receiver.
 */
package com.syteno.stencil.event.type;

/**
 * Hands a scanned GPRS device's uuid to the scan page.
 */
public class ScanGpsConfigEventModel {
    private final String uuid;

    public ScanGpsConfigEventModel(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
