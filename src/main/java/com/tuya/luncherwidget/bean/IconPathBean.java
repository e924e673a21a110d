/*
 * Plain mutable holder with no checks; every field starts null, so a bean whose status is unset is
 * in neither download state.
 */
package com.tuya.luncherwidget.bean;

/**
 * Where a tile's icon is kept on the phone (by tile id), and whether its download is done.
 */
public class IconPathBean {
    /**
     * DOWNLOADING while the icon is being fetched, DONE once the file at path is complete.
     */
    public enum STATUS {
        DOWNLOADING, DONE
    }

    private String id;
    private String path;
    private STATUS status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
