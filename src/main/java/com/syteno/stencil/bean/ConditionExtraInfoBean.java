/*
 * Holds the extra data of a scene condition that is not part of its expression. Both
 * ConditionBeanWrapper and ConditionReqBean use it.
 */
package com.syteno.stencil.bean;

/**
 * What a condition carries beside its expression: the temperature unit and the city's name.
 */
public class ConditionExtraInfoBean {
    /**
     * Holds a free-form string, and no value is checked here.
     */
    private String tempUnit;
    private String cityName;

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
