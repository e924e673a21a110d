package com.tuya.smart.sdk.bean;

/**
 * A group of a Bluetooth mesh: its id, name, creation time and its address in the mesh (localId).
 */
public class BlueMeshGroupBean {
    private long id;
    private String name;
    private long time;
    private String localId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
