/*
 * Holds the id of a virtual device the cloud added, as plain data.
 */
package com.syteno.stencil.bean;

/**
 * A virtual device the cloud added to the account.
 */
public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
