/*
 * Walks one pairing on a single screen driven by an EcBindPresenter: onCreate builds the views and
 * the presenter, then starts the connection at once. The presenter reports back through the
 * IECBindView methods, switching between the main and sub pages, the connecting view with its
 * progress bar, and a result text with the finish button and, on success, the share button. Back
 * never closes the page directly; it asks the presenter to confirm the exit.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IECBindView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.EcBindPresenter;

/**
 * The single-page pairing of the network in the intent (config_ssid, config_password; config_mode
 * 1 is EZ, another AP, where the user first joins the device's hotspot): a progress bar and the
 * steps while the module joins, then the result with share and finish.
 */
public class DeviceBindActivity extends BaseActivity implements IECBindView {
    protected EcBindPresenter mECBindPresenter;
    protected View mEcConnecting;
    protected View mTvFinishButton;
    protected View mTvShareButton;
    private View mMainPage;
    private View mSubPage;
    private ProgressBar mProgress;
    private TextView mTip;
    private TextView mResult;
    private String mDevName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);
        initToolbar();
        setTitle(R.string.ty_add_device_sort);
        initView();
        // initView runs before startConnect, so the view fields exist when the presenter first
        // calls back.
        initPresenter();
        mECBindPresenter.startConnect();
    }

    protected void initView() {
        mMainPage = findViewById(R.id.tv_ec_main);
        mSubPage = findViewById(R.id.ll_ec_sub);
        mEcConnecting = findViewById(R.id.ll_ec_connecting);
        mProgress = (ProgressBar) findViewById(R.id.pb_ec_progress);
        mTip = (TextView) findViewById(R.id.tv_ec_tip);
        mResult = (TextView) findViewById(R.id.tv_ec_result);
        mTvFinishButton = findViewById(R.id.tv_finish);
        mTvShareButton = findViewById(R.id.tv_share);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves three buttons and tells them apart by identity; any other
                // view wired to it, here only tv_ec_next, starts the connecting step.
                if (v == mTvShareButton) {
                    onClickShare();
                } else if (v == mTvFinishButton) {
                    onClickFinish();
                } else {
                    mECBindPresenter.startConnecting();
                }
            }
        };
        mTvFinishButton.setOnClickListener(listener);
        mTvShareButton.setOnClickListener(listener);
        findViewById(R.id.tv_ec_next).setOnClickListener(listener);
    }

    protected void initPresenter() {
        mECBindPresenter = new EcBindPresenter(this, this);
    }

    public void onClickShare() {
        // Wraps the found gateway id in a one-element mutable ArrayList, since the list from
        // Collections.singletonList alone cannot be changed.
        mECBindPresenter.addSharedMember(new ArrayList<>(Collections.singletonList(mECBindPresenter.getFoundGwId())));
    }

    public void onClickFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The presenter decides whether and how the page closes; super.onBackPressed is never
        // called here.
        mECBindPresenter.confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mECBindPresenter.onDestroy();
    }

    @Override
    public void hideSubPage() {
        setViewGone(mSubPage);
    }

    @Override
    public void hideMainPage() {
        setViewGone(mMainPage);
    }

    @Override
    public void showSubPage() {
        setViewVisible(mSubPage);
    }

    @Override
    public void showConnectPage() {
        setViewGone(mSubPage);
        setViewVisible(mEcConnecting);
    }

    @Override
    public void setConnectProgress(float progress, int duration) {
        // The float is truncated toward zero, so 42.9 shows as 42; the true flag animates the bar
        // to the new value.
        mProgress.setProgress((int) progress, true);
    }

    @Override
    public void showNetWorkFailurePage() {
        showResult(getString(R.string.ty_network_error));
    }

    @Override
    public void showFailurePage() {
        showResult(getString(R.string.ty_config_failed));
    }

    @Override
    public void showSuccessPage(int seconds) {
        // Uses the name last given to setAddDeviceName, so that call must come first; seconds
        // follows it as the second format argument.
        showResult(getString(R.string.ty_ec_added, mDevName, seconds));
        // Only the success result adds the share button; failures show finish alone.
        setViewVisible(mTvShareButton);
    }

    private void showResult(String text) {
        // Hides all three step views before showing the text, so any result replaces whatever step
        // was on screen.
        hideMainPage();
        hideSubPage();
        setViewGone(mEcConnecting);
        mResult.setText(text);
        setViewVisible(mResult);
        setViewVisible(mTvFinishButton);
    }

    @Override
    public void showBindDeviceSuccessTip() {
        // Changes only the step tip and leaves the connecting view in place;
        // showBindDeviceSuccessFinalTip shows the same text as the end result instead.
        mTip.setText(R.string.ty_config_bound);
    }

    @Override
    public void showBindDeviceSuccessFinalTip() {
        showResult(getString(R.string.ty_config_bound));
    }

    @Override
    public void showConfigSuccessTip() {
        mTip.setText(R.string.ty_config_added);
    }

    @Override
    public void showDeviceFindTip(String devId) {
        mTip.setText(getString(R.string.ty_config_found, devId));
    }

    @Override
    public void setAddDeviceName(String name) {
        mDevName = name;
    }
}
