/*
 * Static help page for QR-code pairing: it only sets the layout, a toolbar with an up button, and
 * the help title.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;

/**
 * How to show the QR code to the device's camera.
 */
public class QCConfigHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qc_config_help);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_ez_help);
    }
}
