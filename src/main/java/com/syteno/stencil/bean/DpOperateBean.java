/*
 * Holds one settable data point for a list row and builds the JSON dps command that sets it. The
 * type decides the command: a bool flips its current value, and every other type sends the value
 * it holds.
 */
package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * One data point of a device or group that can be set from a list: its id, type (bool, enum or
 * value), name and current value, and the dps command that sets it.
 */
public class DpOperateBean {
    private String devId;
    /**
     * Holds -1 until it is set. DeviceOperateBean always sets it to the group id it was given.
     */
    private long groupId = -1;
    private String dpId;
    private String name;
    private String type;
    /**
     * Is typed Object because the value may be a boolean, a number or a string. It is null when
     * the device reports none.
     */
    private Object curDpValue;
    private String iconFont;
    private String showType;
    /**
     * When set, getStatus adds it straight after the value with no space.
     */
    private String unit;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    public String getIconFont() {
        return iconFont;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The command a tap sends: a bool dp flips, others send their current value.
     */
    public String getDps() {
        // A bool dp sends the opposite of its current value. A current value of true sends
        // {"1":false}, while false or null sends {"1":true}.
        if ("bool".equals(type)) {
            return getDps(!Boolean.TRUE.equals(curDpValue));
        }
        // Other types send the value they hold now, which is null if none is known.
        return getDps(curDpValue);
    }

    /**
     * The command that sets this dp to value, e.g. {"1":true}.
     */
    public String getDps(Object value) {
        // Builds a one-entry JSON object keyed by dpId and returns its text.
        JSONObject dps = new JSONObject();
        dps.put(dpId, value);
        return dps.toJSONString();
    }

    /**
     * The current value as text, with its unit.
     */
    public String getStatus() {
        // A missing value shows as an empty string, so getConfigDisplay prints "name: " for it.
        if (curDpValue == null) {
            return "";
        }
        // A value of 26 with unit "%" gives "26%". With no unit it gives "26".
        return unit == null ? String.valueOf(curDpValue) : curDpValue + unit;
    }
}
