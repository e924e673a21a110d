/*
 * Shows the GPRS power-on tip and, on confirm, opens DeviceScanBindActivity. The page holds no
 * state of its own.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;

/**
 * Adding a GPRS device: power it on, then scan its code on the next page to bind it.
 */
public class GPRSTipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gprs_tip);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_add_device_sort);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the bind page has no gwId and keeps confirm disabled
                // until its uuid is filled.
                ActivityUtils.startActivity(GPRSTipActivity.this, new Intent(GPRSTipActivity.this, DeviceScanBindActivity.class),
                        ActivityUtils.ANIMATE_FORWARD, true);
            }
        });
    }
}
