package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * One data point of a device offered for quick control: its id, name, type (bool, enum or value),
 * icon, current value and the text showing it. groupId is -1 for a device, else the group that is
 * controlled through it.
 */
public class DpOperateBean {
    private String devId;
    private long groupId = -1;
    private String dpId;
    private String name;
    private String type;
    private String iconFont;
    private String status;
    private String showType;
    private Object curDpValue;

    /** The dps that turns a bool dp to its other state, for example {"1":false} while it is on. */
    public String getDps() {
        return getDps(!Boolean.TRUE.equals(curDpValue));
    }

    /** The dps that sets this dp to the value, for example {"3":55}. */
    public String getDps(Object value) {
        JSONObject dps = new JSONObject();
        dps.put(dpId, value);
        return dps.toJSONString();
    }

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

    public String getIconFont() {
        return iconFont;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }
}
