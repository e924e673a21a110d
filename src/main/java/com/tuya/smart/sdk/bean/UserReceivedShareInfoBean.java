/*
 * Holds a received share as a name and a list of DevShareBean entries, stored and returned as the
 * same list object without copying or checks.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

/**
 * A share I received: the name I gave its owner, and the devices shared with me.
 */
public class UserReceivedShareInfoBean {
    private String name;
    private List<DevShareBean> devices;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DevShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevShareBean> devices) {
        this.devices = devices;
    }
}
