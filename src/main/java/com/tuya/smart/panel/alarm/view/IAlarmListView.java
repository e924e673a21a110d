/*
 * Implemented by the timer list activity; the presenter calls it to replace the list, drop one
 * timer, or redraw after a switch.
 */
package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * A list of timers.
 */
public interface IAlarmListView {
    void update(List<AlarmTimerBean> timers);

    void delete(AlarmTimerBean timer);

    void updateListSwitchButton(AlarmTimerBean timer);

    int getTitleColorSegment();
}
