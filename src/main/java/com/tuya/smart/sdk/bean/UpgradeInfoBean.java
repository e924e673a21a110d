/*
 * Plain holder for one firmware's upgrade state, filled through setters with no checks. type and
 * upgradeStatus are primitive ints that default to 0, so an unset bean reads as the Wi-Fi module's
 * firmware with no upgrade waiting.
 */
package com.tuya.smart.sdk.bean;

/**
 * One firmware of a device (type 0 the Wi-Fi module, 1 the device's MCU): the version it runs, the
 * newest one, and whether an upgrade is waiting (upgradeStatus 1).
 */
public class UpgradeInfoBean {
    private int type;
    private int upgradeStatus;
    private String currentVersion;
    private String version;
    /**
     * Free text kept as given alongside version.
     */
    private String desc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
