package com.tuya.smart.panel.base.activity;

import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The React Native panel of a device or group (the panel part's screen, built with that part),
 * opened with the extras the device list puts (gwId, devId, uiPath, share, extra_group_id, mesh,
 * meshId).
 */
public class TYRCTSmartPanelActivity extends BaseActivity {
}
