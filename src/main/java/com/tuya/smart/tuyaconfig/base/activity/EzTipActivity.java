/*
 * Shows the EZ tip from the device-type config saved in preferences, then forwards every extra it
 * was started with to DeviceEzConfigActivity.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.tuyaconfig.R;

/**
 * The type's pairing tip before its config page, which the next button opens with this page's extras.
 */
public class EzTipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_tip);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_add_device_sort);
        // The config is read from the preferences key device_type_config_json each time the page
        // is created. When nothing parses to a bean, the layout's own tip text stays.
        DeviceTypeConfigBean display = JSONObject.parseObject(PreferencesUtil.getString("device_type_config_json", ""), DeviceTypeConfigBean.class);
        if (display != null) {
            ((TextView) findViewById(R.id.tv_ez_tip)).setText(display.getEzTip());
        }
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying all the extras carries extra_device_type_shceme along, which
                // DeviceEzConfigActivity reads to choose between the QR, Bluetooth and EZ/AP
                // presenters.
                Intent intent = new Intent(EzTipActivity.this, DeviceEzConfigActivity.class).putExtras(getIntent());
                ActivityUtils.startActivity(EzTipActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, true);
            }
        });
    }
}
