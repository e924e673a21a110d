/*
 * Holds one group as listed, set through setters without checks. The group's own id is a numeric
 * long, while its members are listed in devIds as String ids; the getter and setter pass the same
 * list object through without copying.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

/**
 * One group of the account: devices of one product driven together. devIds are its member devices.
 */
public class GroupBean {
    private long id;
    private String name;
    private String iconUrl;
    private String productId;
    private long time;
    /**
     * A primitive, so unlike DeviceBean.isShare it is never null and defaults to false.
     */
    private boolean share;
    private List<String> devIds;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
