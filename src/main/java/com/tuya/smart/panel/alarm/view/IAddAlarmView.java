/*
 * Implemented by the timer-setting activity: the presenter pushes data points, the time mode and
 * the repeat text in, and reads hour and minute back.
 */
package com.tuya.smart.panel.alarm.view;

import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The screen that sets a timer: its time, its days and the data points it sends.
 */
public interface IAddAlarmView {
    enum TIME_MODE {
        MODE_12, MODE_24
    }

    void update(List<AlarmDpBean> dpBeans);

    void updateTimeMode(TIME_MODE mode);

    int getTitleSegmentColor();

    int getHour();

    int getMinute();

    void setRepeatShowTime(String loops);
}
