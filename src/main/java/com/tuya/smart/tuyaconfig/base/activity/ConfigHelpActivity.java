/*
 * Shows two choices, EZ help and AP help, each forwarding its click to a ConfigHelpPresenter built
 * in onCreate. The presenter gets this activity as both context and view, and it is destroyed
 * together with the activity.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

import unnamed.ConfigHelpPresenter;

/**
 * Help after a failed pairing: the EZ or the AP mode's help page.
 */
public class ConfigHelpActivity extends BaseActivity implements IConfigHelpView {
    private ConfigHelpPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_help);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_ez_help);
        // Created before the listeners are attached, so a click never finds mPresenter null.
        mPresenter = new ConfigHelpPresenter(this, this);
        findViewById(R.id.tv_ez_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openEzHelp();
            }
        });
        findViewById(R.id.tv_ap_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openApHelp();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
