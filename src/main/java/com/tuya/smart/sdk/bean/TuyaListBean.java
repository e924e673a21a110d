/*
 * A pair of references fixed once in the constructor; the final fields pin which lists it holds,
 * but the lists are not copied and can still change.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

/**
 * What a list-changed listener is told: the account's devices and groups as they now are.
 */
public class TuyaListBean {
    private final List<DeviceBean> devices;
    private final List<GroupBean> groups;

    public TuyaListBean(List<DeviceBean> devices, List<GroupBean> groups) {
        this.devices = devices;
        this.groups = groups;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public List<GroupBean> getGroups() {
        return groups;
    }
}
