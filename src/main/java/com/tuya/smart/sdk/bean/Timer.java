/*
 * Holds one timer as plain strings plus an int status; nothing here parses loops, time or value,
 * so their formats are kept as given.
 */
package com.tuya.smart.sdk.bean;

/**
 * One timer of a device task: at time on the days of loops it sends value (JSON of dps), while
 * status is 1.
 */
public class Timer {
    private String timerId;
    private String loops;
    private String time;
    private String value;
    /**
     * A primitive int defaulting to 0, so a timer built without setStatus is not in the sending
     * status 1.
     */
    private int status;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
