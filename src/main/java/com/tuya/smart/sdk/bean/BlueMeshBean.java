/*
 * Plain data holder for one mesh as the cloud describes it. Every field has a getter and a setter
 * that neither check nor convert, so strings stay null and share stays false until set.
 */
package com.tuya.smart.sdk.bean;

/**
 * One Bluetooth mesh of the account: its id and name, the name (code) and password its nodes are
 * given, its local key, protocol version and whether it is shared with this user.
 */
public class BlueMeshBean {
    private String meshId;
    private String name;
    private String code;
    private String password;
    private String localKey;
    /**
     * pv holds the protocol version as a string, so compare it as text or parse it first.
     */
    private String pv;
    private boolean share;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
