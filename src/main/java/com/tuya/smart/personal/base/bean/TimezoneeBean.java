/*
 * Plain holder, one per entry of the list that ITimeZoneModel.getTimeZones returns. Nothing here
 * parses or checks the offset text, so gmt stays exactly as it was set.
 */
package com.tuya.smart.personal.base.bean;

/**
 * One time zone of the cloud's list: its id (region/city), a name and its offset ("GMT+08:00").
 */
public class TimezoneeBean {
    private String timezoneId;
    private String name;
    private String gmt;

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGmt() {
        return gmt;
    }

    public void setGmt(String gmt) {
        this.gmt = gmt;
    }
}
