/*
 * Adds an enum data point's values and shown names to DpOperateBean. DeviceOperateBean fills both
 * lists from the schema's range.
 */
package com.syteno.stencil.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An enum data point: the values it may take and the names shown for them.
 */
public class EnumDpOperateBean extends DpOperateBean {
    /**
     * Both lists start empty rather than null, so create can add to them at once. The setters
     * replace the whole list object.
     */
    private List<String> rangList = new ArrayList<>();
    private List<String> displayNameList = new ArrayList<>();

    public List<String> getRangList() {
        return rangList;
    }

    public void setRangList(List<String> rangList) {
        this.rangList = rangList;
    }

    public List<String> getDisplayNameList() {
        return displayNameList;
    }

    public void setDisplayNameList(List<String> displayNameList) {
        this.displayNameList = displayNameList;
    }
}
