/*
 * Reuses the device timer list unchanged except for its presenter, which is a
 * GroupAlarmListPresenter built from the group id.
 */
package com.tuya.smart.panel.alarm.activity;

import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

import unnamed.AlarmListPresenter;
import unnamed.GroupAlarmListPresenter;

/**
 * The timers of a group (extra_group_id), opened from a group panel.
 */
public class GroupAlarmActivity extends AlarmActivity {

    @Override
    protected AlarmListPresenter createPresenter(List<AlarmDpBean> dpList) {
        // The group id is -1 when the extra is missing; no task name is read here.
        return new GroupAlarmListPresenter(this, this, getIntent().getStringExtra("extra_gwid"),
                getIntent().getStringExtra("extra_devid"), getIntent().getLongExtra("extra_group_id", -1), dpList);
    }
}
