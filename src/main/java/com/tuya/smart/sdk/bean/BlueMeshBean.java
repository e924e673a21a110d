package com.tuya.smart.sdk.bean;

/**
 * One Bluetooth mesh of the account.
 */
public class BlueMeshBean {
    private String meshId;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }
}
