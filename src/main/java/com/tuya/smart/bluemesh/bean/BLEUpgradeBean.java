/*
 * A plain data holder in which every field has one getter and one setter, and nothing is checked
 * or derived. The int fields read 0 and the strings null until something sets them.
 */
package com.tuya.smart.bluemesh.bean;

/** A firmware on offer for a device: its package (url, size, MD5), version and notes. */
public class BLEUpgradeBean {
    private int upgradeStatus;
    private int upgradeType;
    private int type;
    private String url;
    /**
     * Size of the package as a long; it is 0 when never set.
     */
    private long fileSize;
    /**
     * The checksum is only stored here; nothing in this class compares it with a downloaded file.
     */
    private String md5;
    private String version;
    /**
     * The offered version and the device's current version are held side by side, and this class
     * compares neither.
     */
    private String currentVersion;
    private String desc;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
