/*
 * Describes one device type from the cloud's catalogue as plain data with no logic.
 * DeviceTypeBeanWrapper wraps it when the user picks a type.
 */
package com.syteno.stencil.bean;

/**
 * One device type of the cloud's catalogue: how it pairs (scheme "gprs", "ble", or Wi-Fi), its
 * product id and the texts of its pairing pages.
 */
public class DeviceTypeBean {
    private String name;
    private String iconUrl;
    /**
     * Decides the pairing flow. Any value other than "gprs" or "ble" is read as Wi-Fi.
     */
    private String scheme;
    private String pid;
    /**
     * Holds the pairing page texts. It may be null when the cloud sends no display block, and
     * nothing here checks for that.
     */
    private DeviceTypeConfigBean display;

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

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }
}
