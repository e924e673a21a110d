package com.tuya.smart.panel.webview.activity;

import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The web (H5) panel of a device or group (the panel part's screen, built with that part), opened
 * with the extras the device list puts (Title, devId, Uri of the panel's index.html, ...).
 */
public class SmartDeviceActivity extends BaseActivity {
}
