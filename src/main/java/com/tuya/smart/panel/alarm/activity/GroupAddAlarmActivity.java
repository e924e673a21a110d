/*
 * Reuses the whole timer-setting screen and only swaps in AddGroupAlarmPresenter through the
 * createPresenter hook.
 */
package com.tuya.smart.panel.alarm.activity;

import unnamed.AddAlarmPresenter;
import unnamed.AddGroupAlarmPresenter;

/**
 * Sets a group's timer.
 */
public class GroupAddAlarmActivity extends AlarmSettingActivity {

    @Override
    protected AddAlarmPresenter createPresenter(String taskName) {
        return new AddGroupAlarmPresenter(this, this, wrapper, taskName);
    }
}
