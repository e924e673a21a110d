/*
 * Plain holder for one row of a share's device list. Every field is set through its setter, and
 * only showSwitchButton starts as true.
 */
package com.syteno.stencil.bean.share;

/**
 * One row of a share's device list: a device or a group, whether it is chosen (open), and whether
 * the row shows a switch.
 */
public class ShareDevsFacadeBean {
    private String id;
    private String name;
    private String iconUrl;
    /**
     * Starts false, so a new row is unchosen until setOpen(true) is called.
     */
    private boolean open;
    /**
     * False for a device and true for a group; id holds the id of whichever one the row is.
     */
    private boolean group;
    /**
     * Defaults to true, so a row shows a switch unless setShowSwitchButton(false) turns it off.
     */
    private boolean showSwitchButton = true;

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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isShowSwitchButton() {
        return showSwitchButton;
    }

    public void setShowSwitchButton(boolean showSwitchButton) {
        this.showSwitchButton = showSwitchButton;
    }
}
