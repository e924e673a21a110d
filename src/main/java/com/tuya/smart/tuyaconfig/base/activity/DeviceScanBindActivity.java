/*
 * Shows a device uuid, which comes from the launching intent or from a scan, and binds it to the
 * account when confirmed. The scan result goes through onActivityResult to the presenter, which
 * answers through the IDeviceScanView methods. Confirm shows a loading dialog that hideLoading
 * closes, and gotoSucc ends the page with result 1014.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.extra.ScanExtra;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceScanView;

import java.util.TimeZone;

import unnamed.DeviceScanPresenter;
import unnamed.ProgressDialogHelper;

/**
 * Binds a GPRS device by the uuid its code holds: scan the code, then bind it to the account.
 */
public class DeviceScanBindActivity extends BaseActivity implements IDeviceScanView {
    private DeviceScanPresenter mPresenter;
    private TextView mUuid;
    private View mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan_bind);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_add_device_sort);
        mPresenter = new DeviceScanPresenter(this, this);
        mUuid = (TextView) findViewById(R.id.tv_uuid);
        mConfirm = findViewById(R.id.btn_confirm);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanExtra.gotoScanActivity(DeviceScanBindActivity.this, "3");
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogHelper.showResourceMessage(DeviceScanBindActivity.this, R.string.loading);
                // Sends whatever the uuid view holds at the moment of the tap, together with the
                // phone's time zone ID, such as Europe/Berlin.
                mPresenter.configureGps(mUuid.getText().toString(), TimeZone.getDefault().getID());
            }
        });
        String gwId = getIntent().getStringExtra("extra_device_scan_bind_gwid");
        // A missing or empty extra leaves confirm disabled until the uuid is filled and
        // updateConfirm runs. That is the case when GPRSTipActivity opens this page without the
        // extra.
        mConfirm.setEnabled(!TextUtils.isEmpty(gwId));
        mUuid.setText(gwId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideLoading() {
        ProgressDialogHelper.dismiss();
    }

    @Override
    public void gotoSucc(String devId) {
        // Queries the new device by id, with null as the second argument, before the page closes.
        TuyaUser.getDeviceInstance().queryDev(devId, null);
        setResult(1014);
        finish();
    }

    @Override
    public void updateUUid(String uuid) {
        mUuid.setText(uuid);
    }

    @Override
    public void updateConfirm() {
        // Reads the view's text rather than a field, so it reflects a uuid set either from the
        // intent or by updateUUid.
        mConfirm.setEnabled(!TextUtils.isEmpty(mUuid.getText()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
