/*
 * Wraps the gateway upgrade entry gw and reads it null-safely: with no gw, isNeedUpgrade is false
 * and getUpgradeType is -1, and otherwise only an upgrade status of 1 means an upgrade is needed.
 */
package com.tuya.smart.bluemesh.bean;

public class BLEUpgradeInfoBean {
    public BLEUpgradeBean gw;

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }

    public boolean isNeedUpgrade() {
        return getGw() != null ? getGw().getUpgradeStatus() == 1 : false;
    }

    public int getUpgradeType() {
        return getGw() != null ? getGw().getUpgradeType() : -1;
    }
}
