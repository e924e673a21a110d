/*
 * Hosts a device's React Native panel. onCreate reads devId and uiPath from the launching Intent
 * and builds a ReactInstanceManager that loads main.jsbundle from uiPath's storage folder, with
 * PanelReactPackage added. It then starts the MODULE_NAME app with DevicePanelOptions' arguments
 * as its initial props. The lifecycle callbacks pass resume, pause and destroy on to the manager,
 * and permission results to the package. A result of the REQUEST_PANEL_MORE request either ends
 * the screen or gives the package a new title.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.TYRCTFileUtil;

import unnamed.DevicePanelOptions;
import unnamed.PanelReactPackage;

/**
 * The React Native panel of a device or group, opened with the extras the device list puts (gwId,
 * devId, uiPath, share, extra_group_id, mesh, meshId). It hosts the panel's bundle with
 * PanelReactPackage, launched with the device's data (DevicePanelOptions), and passes the "more"
 * screen's results back to the panel: a new title, or the panel's end.
 */
public class TYRCTSmartPanelActivity extends BaseActivity {
    /**
     * onActivityResult acts only on results that come back under this request code.
     */
    public static final int REQUEST_PANEL_MORE = 1001;
    /**
     * Must match the component name the bundle registers, because startReactApplication looks the
     * app up by this string.
     */
    public static final String MODULE_NAME = "TuyaRNApp";

    private PanelReactPackage panelPackage;
    private DevicePanelOptions panelOptions;
    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        String uiPath = getIntent().getStringExtra("uiPath");
        panelPackage = new PanelReactPackage(this, devId);
        panelOptions = new DevicePanelOptions(this, devId);
        // BEFORE_RESUME leaves the manager paused at first; the onHostResume call in onResume
        // moves it on once the activity is visible.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSBundleFile(TYRCTFileUtil.RNUIStoragePath(uiPath) + "/main.jsbundle")
                .addPackage(panelPackage)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        reactRootView = new ReactRootView(this);
        setContentView(reactRootView);
        // The initial props come from panelOptions and reach the JS side when the module mounts.
        reactRootView.startReactApplication(reactInstanceManager, MODULE_NAME, panelOptions.getArguments());
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstanceManager.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactInstanceManager.onHostPause(this);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than an OK result of REQUEST_PANEL_MORE with data is ignored, so a
        // cancelled "more" screen changes nothing.
        if (requestCode != REQUEST_PANEL_MORE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The exit extra wins: when both extras are present, the title change is skipped because
        // the screen is closing.
        if (data.getBooleanExtra("extra_result_need_exit", false)) {
            finish();
        } else if (data.hasExtra("extra_result_change_title")) {
            panelPackage.setTitle(data.getStringExtra("extra_result_change_title"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result goes to the package, whatever its request code.
        panelPackage.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The root view is unmounted while the instance still exists; the manager is then
        // destroyed, and the package and options are released last.
        reactRootView.unmountReactApplication();
        reactInstanceManager.onHostDestroy(this);
        reactInstanceManager.destroy();
        panelPackage.destroy();
        panelOptions.onDestroy();
    }
}
