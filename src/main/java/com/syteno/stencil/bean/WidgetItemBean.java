/*
 * Plain holder of one widget entry: what to show (name and icon), the current on or off state, and
 * the DpOperateBean kept with it.
 */
package com.syteno.stencil.bean;

/**
 * One switchable device or group in the floating window and the launcher widget.
 */
public class WidgetItemBean {
    private String name;
    private String iconUrl;
    /**
     * Only the stored state; setting it sends nothing to the device.
     */
    private boolean switchOn;
    /**
     * Null until set; nothing here ties it to switchOn.
     */
    private DpOperateBean dpOperateBean;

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

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public DpOperateBean getDpOperateBean() {
        return dpOperateBean;
    }

    public void setDpOperateBean(DpOperateBean dpOperateBean) {
        this.dpOperateBean = dpOperateBean;
    }
}
