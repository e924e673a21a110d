/*
 * A mutable holder for one device's link attempt: the scanned BLEConfigDevBean, login key, virtual
 * device id, uuid, a wait-for-scan flag and the OnBLEConfigListener. Every field is null or false
 * until it is set.
 */
package com.tuya.ble.bean;

import com.tuya.ble.BLELinkPresenter;

/**
 * One device to link: what a scan found of it, its cloud id and login key once known, and the
 * listener of the screen that asked for it.
 */
public class BLELinkBean {
    private BLEConfigDevBean configBean;
    private String loginKey;
    private String virtualDevId;
    private String uuid;
    private boolean waitForScan;
    private BLELinkPresenter.OnBLEConfigListener listener;

    public BLEConfigDevBean getConfigBean() {
        return configBean;
    }

    /**
     * The setter is named setDevBean but fills configBean, which getConfigBean reads back.
     */
    public void setDevBean(BLEConfigDevBean configBean) {
        this.configBean = configBean;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getVirtualDevId() {
        return virtualDevId;
    }

    public void setVirtualDevId(String virtualDevId) {
        this.virtualDevId = virtualDevId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isWaitForScan() {
        return waitForScan;
    }

    public void setWaitForScan(boolean waitForScan) {
        this.waitForScan = waitForScan;
    }

    public BLELinkPresenter.OnBLEConfigListener getListener() {
        return listener;
    }

    public void setListener(BLELinkPresenter.OnBLEConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        // Shows only uuid, virtualDevId and waitForScan; the login key, the scan result and the
        // listener are left out.
        return "BLELinkBean{uuid='" + uuid + "', virtualDevId='" + virtualDevId + "', waitForScan=" + waitForScan + "}";
    }
}
