/*
 * Holder tying a gateway id to its cloud record and its sub-devices. gwId is stored apart from
 * gwBean and nothing keeps the two in step. devMap is kept and returned as the same map object, so
 * edits to it show through.
 */
package com.tuya.smart.android.device.bean;

import com.tuya.smart.android.device.api.response.GwDevResp;

import java.util.Map;

/**
 * A gateway: its id, itself as the cloud answers it, and the devices behind it keyed by device id.
 */
public class GwWrapperBean {
    private String gwId;
    private GwDevResp gwBean;
    private Map<String, DevWrapperBean> devMap;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public GwDevResp getGwBean() {
        return gwBean;
    }

    public void setGwBean(GwDevResp gwBean) {
        this.gwBean = gwBean;
    }

    public Map<String, DevWrapperBean> getDevMap() {
        return devMap;
    }

    public void setDevMap(Map<String, DevWrapperBean> devMap) {
        this.devMap = devMap;
    }
}
