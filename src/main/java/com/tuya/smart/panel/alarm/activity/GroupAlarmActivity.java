package com.tuya.smart.panel.alarm.activity;

import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The timers of a device's data point (the panel part's timer screen).
 */
public class GroupAlarmActivity extends BaseActivity {
}
