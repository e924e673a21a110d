/*
 * Holds what a task timer sends, as plain data with no logic.
 */
package com.syteno.stencil.bean;

import java.util.Map;

/**
 * What a task timer sends: the dps, at the time (HH:mm).
 */
public class DpTimerBean {
    private String time;
    /**
     * Maps dp id to the value to send, in the same shape DpOperateBean.getDps builds.
     */
    private Map<String, Object> dps;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
