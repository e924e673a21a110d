/*
 * Mutable holder for one entry that IThirdControlPanelMore.getThirdControls returns and
 * IPanelMoreExtensionView.showAvailableThirdControl shows. Fields are set one at a time and never
 * checked.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A third-party service that can control a device (a voice assistant, ...): its name and icon, and
 * the menu action (target) a tap runs.
 */
public class ThirdControlBean {
    private String controlName;
    private int resId;
    private String click;
    /**
     * Selects the menu action that a tap runs; it is 0 until set.
     */
    private int target;

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
