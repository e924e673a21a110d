/*
 * Holds one row ready to be shown. Unlike IMenuBean, its subtitle is a CharSequence and a tap
 * leads to a URI rather than to a target and click flag. getData returns the entry the row came
 * from, so that entry's tag, target and click stay reachable from the row. Every field has a
 * setter, and nothing here is checked or derived.
 */
package com.syteno.stencil.bean;

/**
 * One row of a menu list as a screen shows it: title, subtitle (styled text), icon, the URI a tap
 * opens, a switch (switchMode 1 on, 2 off, 0 none), a red dot, a divider row between groups, and
 * the IMenuBean it was made from.
 */
public class MenuBean {
    private String title;
    /**
     * A CharSequence rather than a String, so styled text is stored as given.
     */
    private CharSequence subTitle;
    private int subTitleColor;
    private String icon;
    private int iconResId;
    private String uri;
    private String eventName;
    private String tag;
    /**
     * Stored as an int; the default 0 leaves the row without a switch.
     */
    private int switchMode;
    private boolean needShowRedDot;
    private boolean divider;
    /**
     * The entry this row was built from; null unless setData is called.
     */
    private IMenuBean data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }
}
