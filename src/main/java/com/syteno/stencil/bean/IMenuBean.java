/*
 * Describes a menu entry before it becomes a shown row. The constructors chain into one another:
 * the resource-title forms resolve the title through the SDK's application, mark the entry
 * tappable with click "1", and then add the target and, last, the subtitle colour. subTitleColor
 * has no setter, so only the five-argument constructor can give it a value. Every constructor
 * leaves switchMode, icon, iconResId and needToken at 0 or null; these come only from the setters.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * One entry of a menu as the menu builders and models describe it: title, subtitle, where it
 * leads (target), whether a tap does something (click "1"), icon and tag; switchMode 1 is a switch
 * that is on, 2 one that is off.
 */
public class IMenuBean {
    private String title;
    private String subTitle;
    /**
     * Stays 0 unless the five-argument constructor set it; there is no setter.
     */
    private int subTitleColor;
    private String target;
    private String click;
    private String icon;
    private int iconResId;
    private String tag;
    private String needToken;
    /**
     * No constructor sets this, so a new entry starts at 0, which is neither of the two switch
     * values.
     */
    private int switchMode;

    public IMenuBean() {
    }

    /**
     * Turns titleRes into text with the SDK's application, so the SDK must be set up before this
     * runs. It then goes through the four-string constructor with click "1" and sets target
     * afterwards, because that constructor has no target parameter.
     */
    public IMenuBean(int titleRes, String subTitle, String target, String tag) {
        this(TuyaSdk.getApplication().getString(titleRes), subTitle, "1", tag);
        this.target = target;
    }

    /**
     * Builds the tappable entry through the constructor above, then adds the subtitle colour. This
     * is the only path that sets that field.
     */
    public IMenuBean(int titleRes, String subTitle, int subTitleColor, String target, String tag) {
        this(titleRes, subTitle, target, tag);
        this.subTitleColor = subTitleColor;
    }

    /** A row that shows a value and leads nowhere. */
    public IMenuBean(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    /** A row without subtitle; tag is what a tap acts on (an action id). */
    public IMenuBean(String title, String click, String tag) {
        // Passes null as the subtitle to the four-string constructor; target stays null.
        this(title, null, click, tag);
    }

    public IMenuBean(String title, String subTitle, String click, String tag) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }
}
