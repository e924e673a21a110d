/*
 * Plain data holder for one mesh group. id is the group's long id, the same type IAddGroupCallback
 * hands back, while localId is the mesh address that addGroup and multicastDps take.
 */
package com.tuya.smart.sdk.bean;

/**
 * A group of a Bluetooth mesh: its id, name, creation time, its address in the mesh (localId) and
 * the category (pcc) of its members.
 */
public class BlueMeshGroupBean {
    private long id;
    private String name;
    private long time;
    private String localId;
    /**
     * category is the value ITuyaBlueMesh calls pass as pcc.
     */
    private String category;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
