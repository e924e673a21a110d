/*
 * Groups the Timer entries of one named task; the list is stored and returned as the same object,
 * so edits through getTimerList change the task.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

/**
 * A named task of a device and its timers.
 */
public class TimerTask {
    private String taskName;
    private List<Timer> timerList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        this.timerList = timerList;
    }
}
