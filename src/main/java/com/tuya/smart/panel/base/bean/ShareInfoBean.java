/*
 * Plain holder of three strings with getters and setters; every field stays null until it is set,
 * and nothing checks the values.
 */
package com.tuya.smart.panel.base.bean;

/**
 * Who shared a device with me: the owner's name and mobile, and the name the share shows them under.
 */
public class ShareInfoBean {
    private String name;
    private String mobile;
    /**
     * Kept apart from name: this is the name the share displays the person under.
     */
    private String shareName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
