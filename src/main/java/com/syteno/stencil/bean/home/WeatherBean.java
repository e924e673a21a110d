/*
 * Plain holder of the weather shown for the account: three strings, each null until set.
 */
package com.syteno.stencil.bean.home;

/**
 * The weather at the account's location: the city, the condition and the temperature.
 */
public class WeatherBean {
    private String city;
    private String condition;
    /**
     * Kept as text, not a number, so any unit or sign comes with it as given; nothing here parses
     * it.
     */
    private String temp;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
