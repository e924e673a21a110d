/*
 * Describes one row of the pairing result list as plain data with no logic.
 */
package com.syteno.stencil.bean;

/**
 * A row of the pairing result list: a device that joined, or one that failed (failStatus says why).
 */
public class DevConfigFacadeBean {
    private String devId;
    private String name;
    private String iconUrl;
    /**
     * Says why pairing failed. Nothing here sets a default, so it stays null until setFailStatus
     * is called.
     */
    private String failStatus;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }
}
