/*
 * Mutable holder for one row of the list that INetworkCheckView.setCheckData receives. Each field
 * is set on its own and nothing is checked, so unset ints stay 0, unset booleans stay false and
 * unset strings stay null.
 */
package com.tuya.smart.panel.base.bean;

/**
 * One step of a device's network check: its name, the result icon (resId) or the running one
 * (resBackId), and the result with a tip once the step is done.
 */
public class NetworkCheckBean {
    private String id;
    /**
     * Drawable resource id of the icon shown for the step's result; 0 until set.
     */
    private int resId;
    /**
     * Resource id of the icon shown while the step runs.
     */
    private int resBackId;
    /**
     * Tip text that goes with the step's result.
     */
    private String checkTips;
    private String checkName;
    /**
     * Text shown as the step's result; it is kept apart from checkName, which names the step
     * itself.
     */
    private String resultCheckName;
    private boolean finishedCheck;
    private boolean showLeft;

    public void setId(String id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public void setFinishedCheck(boolean finishedCheck) {
        this.finishedCheck = finishedCheck;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
