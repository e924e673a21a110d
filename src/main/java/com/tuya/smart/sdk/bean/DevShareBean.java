/*
 * Plain data holder for one device in a share listing. All four fields are read and written only
 * through their getters and setters, with no checks, and share stays false until set, so a device
 * never marked reads as not shared.
 */
package com.tuya.smart.sdk.bean;

/**
 * A device as a share shows it: id, name, icon, and whether it is shared in that share.
 */
public class DevShareBean {
    private String id;
    private String name;
    private String iconUrl;
    private boolean share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
