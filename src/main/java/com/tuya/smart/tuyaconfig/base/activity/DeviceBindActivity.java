package com.tuya.smart.tuyaconfig.base.activity;

import com.syteno.stencil.base.activity.BaseActivity;

public class DeviceBindActivity extends BaseActivity {
}
