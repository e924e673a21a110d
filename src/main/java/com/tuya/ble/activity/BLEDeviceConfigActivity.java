/*
 * Shows a Bluetooth LE scan screen: on every resume it checks for coarse location permission, then
 * confirms the platform supports Bluetooth LE and that Bluetooth is on before asking the presenter
 * to scan. Results come back through the IBLEConfigView callbacks (updateList, operateRadarAni,
 * loadStart, loadFinish) into the adapter, the ripple animation and a progress dialog. Tapping a
 * listed device passes its bean to the presenter to start configuration. When LE is unsupported or
 * Bluetooth is off, the main content is hidden and a tip panel explains why, and its image either
 * retries the scan or closes the screen. The presenter is created after the views exist and is
 * released in onDestroy.
 */
package com.tuya.ble.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.ble.BLEPresenter;
import com.tuya.ble.adapter.BLEDeviceAdapter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.view.IBLEConfigView;
import com.tuya.blelib.R;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.widget.RippleBackground;

import java.util.List;

import unnamed.AccountSwitchUtil;
import unnamed.ProgressDialogHelper;
import unnamed.BleConfigPresenter2;

public class BLEDeviceConfigActivity extends BaseActivity implements IBLEConfigView {
    private BLEDeviceAdapter mAdapter;
    private BleConfigPresenter2 mPresenter;
    private View mVTip;
    private TextView tvTip;
    /**
     * 刷新按钮
     */
    private ImageView ivTip;
    private TextView tvSubTip;
    private RippleBackground mRippleBackground;
    /**
     * 主内容
     */
    private View mVMain;
    /**
     * 扫描界面等待添加设备提示
     */
    private View mVWaitAddExplain;
    /**
     * Set by check(). It decides whether tapping the tip image closes the screen (true) or retries
     * the scan (false).
     */
    private boolean mUnSupport = false;
    /**
     * The same code is passed when asking for location permission and is matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private CheckPermissionUtils checkPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bledevice_search);
        initToolbar();
        initMenu();
        initView();
        checkPermission = new CheckPermissionUtils(this);
        mPresenter = new BleConfigPresenter2(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the permission prompt or from system settings
        // re-evaluates support and Bluetooth state. check() runs only when checkSinglePermission
        // returns true for coarse location.
        if (checkPermission.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
            check();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the dialog for any other request code, or when checkPermission judges the result
        // as denied. A granted result does nothing here, and scanning starts from the onResume
        // path instead.
        if (requestCode != REQUEST_CODE_FOR_PERMISSION || !checkPermission.onRequestPermissionsResult(permissions, grantResults)) {
            String tip = AccountSwitchUtil.format(getString(R.string.bluetooth_failure), StencilApp.appName);
            DialogUtil.showConfirmDialog(BLEDeviceConfigActivity.this, tip, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The "package:" scheme makes the settings intent open this app's own
                            // details page. The activity then finishes instead of waiting for the
                            // user to return.
                            intent.setData(Uri.parse("package:" + BLEDeviceConfigActivity.this.getPackageName()));
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    }

    private void initMenu() {
        setTitle(R.string.bluetooth_add);
        setDisplayHomeAsUpEnabled();

    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ble_scan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BLEDeviceAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Hands the tapped device to the presenter. mPresenter is assigned later in onCreate, but
        // clicks can only arrive after that.
        mAdapter.setOnDeviceItemClick(new BLEDeviceAdapter.OnDeviceItemClick() {
            @Override
            public void onDeviceClick(BLEConfigDevBean devBean) {
                mPresenter.startConfig(devBean);
            }
        });


        mVMain = findViewById(R.id.rl_ble_main);
        mVTip = findViewById(R.id.rl_ble_tip);
        tvTip = (TextView) findViewById(R.id.tv_ble_tip);
        tvSubTip = (TextView) findViewById(R.id.tv_ble_sub_tip);
        ivTip = (ImageView) findViewById(R.id.iv_ble_tip);
        // Shares mOnClickListener with the centre image, and the listener branches on the view id.
        ivTip.setOnClickListener(mOnClickListener);

        mVWaitAddExplain = findViewById(R.id.tv_ble_explanation);

        mRippleBackground = (RippleBackground) findViewById(R.id.content);
        findViewById(R.id.centerImage).setOnClickListener(mOnClickListener);

    }

    /**
     * 检测蓝牙
     */
    private void check() {
        // Bluetooth LE APIs need API 18 (JELLY_BEAN_MR2). Older devices, or devices without the LE
        // system feature, get the unsupported tip and mUnSupport set to true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mUnSupport = true;
            mVMain.setVisibility(View.GONE);
            mVTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.bluetooth_notsupport);
            tvSubTip.setText(R.string.bluetooth_notsupport_ex);
            ivTip.setImageResource(R.drawable.ty_ble_none_surport);
        } else {
            mUnSupport = false;
            // LE is supported but Bluetooth is off, so the tip asks the user to turn it on.
            // Because mUnSupport is false here, tapping the tip image calls startScan again.
            if (BLEPresenter.isBluetoothEnabled(this)) {
                showMain();
                mPresenter.startScan();
            } else {
                mVMain.setVisibility(View.GONE);
                mVTip.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.bluetooth_off);
                tvSubTip.setText(R.string.bluetooth_off_ex);
                ivTip.setImageResource(R.drawable.ty_ble_click_open);
            }
        }
    }

    /**
     * 显示主界面
     */
    public void showMain() {
        mVMain.setVisibility(View.VISIBLE);
        mVTip.setVisibility(View.GONE);
    }

    @Override
    public void operateRadarAni(boolean start) {
        if (start) {
            mRippleBackground.startRippleAnimation();
        } else {
            mRippleBackground.stopRippleAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "BLEDeviceSearchActivity";
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tip image: if LE is unsupported it exits with RESULT_CANCELED and no data, otherwise
            // it restarts the scan. A click on the centre image does nothing.
            if (v.getId() == R.id.iv_ble_tip) {
                if (mUnSupport) {
                    exit(Activity.RESULT_CANCELED, null);
                } else {
                    mPresenter.startScan();
                }

            } else if (v.getId() == R.id.centerImage) {

            }
        }
    };

    @Override
    public void updateList(List<BLEConfigDevBean> beanList) {
        mAdapter.updateData(beanList);
        // The adapter always receives the list, even when it is null. The explanation uses
        // INVISIBLE rather than GONE, so the layout keeps its space while no device is listed.
        if (beanList == null || beanList.isEmpty()) {
            mVWaitAddExplain.setVisibility(View.INVISIBLE);
        } else {
            mVWaitAddExplain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadStart() {
        ProgressDialogHelper.showResourceMessage(this, R.string.ty_mqtt_connecting);
    }

    @Override
    public void loadFinish() {
        ProgressDialogHelper.dismiss();
    }

    /**
     * finish Activity
     */
    public void exit(int resultCode, Intent intent) {
        // With a null intent only the result code is set.
        if (intent != null) {
            setResult(resultCode, intent);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears down the activity.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
