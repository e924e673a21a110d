/*
 * Holds the cloud's device and group list as plain data with no logic.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.GroupRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of devices and groups as the cloud answers it.
 */
public class DeviceListRespBean {
    /**
     * Is typed ArrayList, while groups is a List. Code that calls setGateways must pass an
     * ArrayList.
     */
    private ArrayList<GwDevResp> gateways;
    private List<GroupRespBean> groups;

    public ArrayList<GwDevResp> getGateways() {
        return gateways;
    }

    public void setGateways(ArrayList<GwDevResp> gateways) {
        this.gateways = gateways;
    }

    public List<GroupRespBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupRespBean> groups) {
        this.groups = groups;
    }
}
