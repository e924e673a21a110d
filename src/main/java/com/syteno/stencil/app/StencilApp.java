/*
 * onCreate first lets SmartApplication register its lifecycle tracking. It then fills the public
 * statics, GlobalConfig and Wgine before starting the SDK, the crash handler, the router, log
 * upload, the Umeng page callback, push and mesh. initRoute is the router's hook for loading
 * providers. getDeviceOperator and getPanelInitDpsPanel pass device requests on to
 * DeviceOperatorFactory.
 */
package com.syteno.stencil.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syteno.stencil.R;
import com.syteno.stencil.action.StencilActionBusiness;
import com.syteno.stencil.utils.LogUpLoadUtils;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.ActionRouter;
import unnamed.CrashHandler;
import unnamed.DeviceOperatorFactory;
import unnamed.RouterProviderLoader;
import unnamed.UmengLifecycleCallback;

import java.util.Map;

/**
 * The application: sets up what the rest of the code reads (its statics, GlobalConfig, Wgine), the
 * SDK and the router, whose providers are loaded by name.
 */
public class StencilApp extends SmartApplication {

    /**
     * Picked by name from the app_env string; valueOf throws on any other text, so the string must
     * read ONLINE, PREVIEW or DAILY exactly.
     */
    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }

    /**
     * Set in onCreate; null until the application has been created.
     */
    public static StencilApp context;
    public static String PACKAGE_NAME;
    public static String PROCESS_NAME;
    public static String appVersion;
    public static String appName;

    public static StencilApp getInstance() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        PACKAGE_NAME = getPackageName();
        // In a process started under another name this differs from PACKAGE_NAME; processName
        // falls back to the package name when no match is found.
        PROCESS_NAME = processName();
        try {
            appVersion = getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves an empty version, not null, which then goes on to
            // GlobalConfig and Wgine.
            appVersion = "";
        }
        appName = getString(R.string.app_name);
        GlobalConfig.init(this, getResources().getBoolean(R.bool.app_debug), appVersion, getString(R.string.app_flavor));
        Wgine.init(this, getString(R.string.app_id), appVersion, getString(R.string.app_ttid),
                EnvConfig.valueOf(getString(R.string.app_env)));
        TuyaSdk.init(this);
        CrashHandler.getInstance().init(this);
        ActionRouter.getInstance();
        LogUpLoadUtils.getInstance(this).startUploadLogService();
        registerCrossActivityLifecycleCallback(new UmengLifecycleCallback());
        new StencilActionBusiness().initPush();
        new StencilActionBusiness().initMesh(this);
    }

    @Override
    public void initRoute(ActionRouter router) {
        RouterProviderLoader.loadRouterProviders(router);
    }

    /** The operator of a device: BLE devices (ability 5) are reached by the uuid they are linked by. */
    public AbsDeviceOperator getDeviceOperator(String devId, int ability, String uuid) {
        // The factory takes its options as a Bundle, so the ability and uuid are packed under
        // AbsDeviceOperator's keys.
        Bundle bundle = new Bundle();
        bundle.putInt(AbsDeviceOperator.KEY_ABLITY, ability);
        bundle.putString(AbsDeviceOperator.KEY_BLE_UUID, uuid);
        return DeviceOperatorFactory.createOperator(devId, bundle);
    }

    /** The data points a panel starts with when the device keeps its own (null: the device's dps). */
    public Map<String, Object> getPanelInitDpsPanel(String devId, Map<String, SchemaBean> schemaMap, Map<String, Object> dps) {
        return DeviceOperatorFactory.convertDpValues(devId, schemaMap, dps);
    }

    public int getPushIconResId() {
        return R.drawable.ic_push;
    }

    /**
     * Finds this process among the running ones by pid; returns the package name when the service
     * or its list is missing or no entry matches.
     */
    private String processName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return getPackageName();
    }
}
