/*
 * Reuses the browser screen and attaches a ConfigDeviceWebViewPresenter after the base onCreate
 * has run, passing this activity as both context and view.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;

import unnamed.ConfigDeviceWebViewPresenter;

/**
 * A pairing help page; its script can switch the pairing mode (TYSmartConfig bridge).
 */
public class ConfigDeviceWebViewActivity extends BrowserActivity implements IConfigDeviceWebViewView {
    private ConfigDeviceWebViewPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ConfigDeviceWebViewPresenter(this, this);
    }

    @Override
    public TuyaWebView getWebView() {
        // Looks the view up on every call instead of caching it, so it returns null until the base
        // layout holding that id is set.
        return (TuyaWebView) findViewById(R.id.webview_browser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
