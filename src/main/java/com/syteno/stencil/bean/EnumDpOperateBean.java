package com.syteno.stencil.bean;

import java.util.List;

/**
 * An enum data point offered for quick control: the values it can take (rangList) and the names
 * shown for them.
 */
public class EnumDpOperateBean extends DpOperateBean {
    private List<String> rangList;
    private List<String> displayNameList;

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
