/*
 * Holds one timer-settable data point as a plain mutable bean with no logic of its own. The
 * getters return the stored list objects themselves and the setters keep whatever list they are
 * given, so a caller and this bean share one list.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A data point a timer can set: its values (rangeKeys) with their names (rangeValues), the one
 * chosen by default (selected) and the one chosen now (realSelected).
 */
public class AlarmDpBean {
    private String dpId;
    private String dpName;
    /**
     * The keys are typed Object, so each key can be any JSON value type. rangeValues is read
     * against this list index by index, but nothing here keeps the two lists the same length.
     */
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * Both selected and realSelected are plain ints that start at 0. No setter checks them against
     * the sizes of the lists.
     */
    private int selected;
    private int realSelected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getRealSelected() {
        return realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }
}
