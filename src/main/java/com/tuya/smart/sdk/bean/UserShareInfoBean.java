/*
 * Holds a sent share, each field through a plain getter and setter. autoSharing is a primitive, so
 * it defaults to false, and the device list is handed through without copying.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

/**
 * A share I sent: the member's name and mobile, whether new devices are shared with them too, and
 * my devices, each marked shared or not.
 */
public class UserShareInfoBean {
    private String name;
    private String mobile;
    private boolean autoSharing;
    private List<DevShareBean> devices;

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

    public boolean isAutoSharing() {
        return autoSharing;
    }

    public void setAutoSharing(boolean autoSharing) {
        this.autoSharing = autoSharing;
    }

    public List<DevShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevShareBean> devices) {
        this.devices = devices;
    }
}
