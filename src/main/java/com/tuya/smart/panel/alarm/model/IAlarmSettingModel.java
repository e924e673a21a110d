/*
 * Both calls take the whole wrapper, which carries the timer bean; the outcome comes back as a
 * message, not as a return value.
 */
package com.tuya.smart.panel.alarm.model;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * Saves a new timer (message 12, 13 on failure) or a changed one (12 or 14, 15 on failure).
 */
public interface IAlarmSettingModel {
    void addAlarmTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);

    void updateAlarmTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);
}
