/*
 * Failure page for multi-device EZ pairing; it reopens MultiEZConifgActivity with the network that
 * the failed attempt used.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;

/**
 * Multi-device EZ pairing failed: try again pairs the same network (ec_ssid, ec_password) again.
 */
public class EZFailedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bind_device_failure);
        // The layout's help link is hidden here, so try again is the only action this page wires.
        setViewGone(findViewById(R.id.tv_add_device_help));
        findViewById(R.id.tv_try_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EZFailedActivity.this, MultiEZConifgActivity.class);
                // The extras are renamed from ec_ssid/ec_password to config_ssid/config_password,
                // and a missing one is passed on as null.
                intent.putExtra("config_ssid", getIntent().getStringExtra("ec_ssid"));
                intent.putExtra("config_password", getIntent().getStringExtra("ec_password"));
                ActivityUtils.startActivity(EZFailedActivity.this, intent, 0, true);
            }
        });
    }
}
