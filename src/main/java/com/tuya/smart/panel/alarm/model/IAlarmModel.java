/*
 * Timers are loaded by gateway id, while removal and switching take the timer bean itself; none of
 * the calls returns a result.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * The timers of a timer list: loaded (message 99, 100 on failure), removed (97, 98) and switched
 * (95, 96), each answer a message to the list's handler.
 */
public interface IAlarmModel {
    void loadAlarmTimers(String gwId);

    void removeAlarmTimer(AlarmTimerBean alarmTimerBean);

    void updateAlarmTimerStatus(AlarmTimerBean alarmTimerBean, int status);
}
