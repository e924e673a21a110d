/*
 * Binds the views of the single-page Wi-Fi form to WifiConfigPresenter. The presenter fills the
 * SSID, password and tips through IECView, reads the typed password back, and receives both the
 * confirm click and the child page's result.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IECView;

import unnamed.WifiConfigPresenter;

/**
 * The older single-page Wi-Fi pairing: the phone's network, its password and the 5 GHz and
 * no-Wi-Fi tips; next opens DeviceBindActivity, whose result ends this page.
 */
public class WifiConfigActivity extends BaseActivity implements IECView {
    private WifiConfigPresenter mPresenter;
    private TextView mSsid;
    private EditText mPassword;
    private View mNoWifi;
    private View m5gTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_add_device_sort);
        mSsid = (TextView) findViewById(R.id.tv_wifi_ssid);
        mPassword = (EditText) findViewById(R.id.et_wifi_pass);
        mNoWifi = findViewById(R.id.tv_no_wifi);
        m5gTip = findViewById(R.id.tv_5g_tip);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPresenter is assigned further down, but a click can only arrive after onCreate
                // returns, so it is set by then.
                mPresenter.startAddWifiFlow();
            }
        });
        mPresenter = new WifiConfigPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the network on every resume, so a change made in system settings shows when the
        // user comes back.
        mPresenter.refreshWifiState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded unchanged; the presenter decides what to do from the request and result codes.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setWifiPass(String password) {
        mPassword.setText(password);
    }

    @Override
    public String getWifiPass() {
        return mPassword.getText().toString();
    }

    @Override
    public void setWifiSSID(String ssid) {
        // Setting an SSID and showNoWifi are the two opposite states: this one hides the no-Wi-Fi
        // tip, and the other clears the SSID and shows the tip.
        mSsid.setText(ssid);
        setViewGone(mNoWifi);
    }

    @Override
    public void show5gTip() {
        setViewVisible(m5gTip);
    }

    @Override
    public void hide5gTip() {
        setViewGone(m5gTip);
    }

    @Override
    public void showNoWifi() {
        mSsid.setText("");
        setViewVisible(mNoWifi);
    }
}
