/*
 * Bridges JS calls to a PanelPresenter. Each @ReactMethod forwards its arguments, and a
 * ReadableMap command is first turned into a JSON string through toHashMap and fastjson. answer
 * wraps the JS success and fail callbacks as an IControlCallback, so the presenter's outcome
 * reaches JS. Getter-style calls answer at once by invoking the callback with the presenter's
 * value. back finishes the activity that was passed in.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;

import java.util.Map;

import unnamed.PanelPresenter;
import unnamed.ReactDataConverter;

/**
 * The native module a React Native panel calls (TYRCTPanelManager in JS): it hands the panel's
 * calls to the device or group presenter and answers through the JS callbacks.
 */
public class TYRCTPanelManager extends ReactContextBaseJavaModule {
    private final PanelPresenter panel;
    private final Activity activity;
    private final String devId;
    private final boolean meshMode;
    private final String meshId;

    public TYRCTPanelManager(ReactApplicationContext reactContext, PanelPresenter panel, Activity activity,
                             String devId, boolean meshMode, String meshId) {
        super(reactContext);
        this.panel = panel;
        this.activity = activity;
        this.devId = devId;
        this.meshMode = meshMode;
        this.meshId = meshId;
    }

    @Override
    public String getName() {
        // JS reaches this module under this exact name in NativeModules, so it must stay in step
        // with the JS side.
        return "TYRCTPanelManager";
    }

    /** The device (or group) the panel shows, as getDeviceMap builds it. */
    @ReactMethod
    public void getDevInfo(Callback success) {
        // Invoked once with the presenter's map; a React Native callback may be invoked only once.
        success.invoke(panel.getDeviceMap());
    }

    @ReactMethod
    public void getDeviceName(Callback success) {
        success.invoke(panel.getDeviceName());
    }

    /** command: {dpId: value}; the report comes back as the dpDataChange event. */
    @ReactMethod
    public void putDpData(ReadableMap command, Callback success, Callback fail) {
        // toHashMap turns the ReadableMap into plain Java values that fastjson can serialise; for
        // example, a command {"1": true} becomes the string {"1":true}.
        panel.publishDps(JSON.toJSONString(command.toHashMap()), answer(success, fail));
    }

    @ReactMethod
    public void putLocalDpData(ReadableMap command, Callback success, Callback fail) {
        // The three put methods differ only in the presenter path they call: publishDps,
        // publishDpsLocal or publishDpsInternet.
        panel.publishDpsLocal(JSON.toJSONString(command.toHashMap()), answer(success, fail));
    }

    @ReactMethod
    public void putInternetDpData(ReadableMap command, Callback success, Callback fail) {
        panel.publishDpsInternet(JSON.toJSONString(command.toHashMap()), answer(success, fail));
    }

    @ReactMethod
    public void getDp(String dpId, Callback success, Callback fail) {
        panel.getDp(dpId, answer(success, fail));
    }

    @ReactMethod
    public void getDevProperty(final Callback success, final Callback fail) {
        panel.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                // The result map is converted to a WritableMap before it crosses to JS; an error
                // sends its code and message to fail as two arguments.
                success.invoke(ReactDataConverter.toWritableMap((Object) result));
            }

            @Override
            public void onError(String code, String error) {
                fail.invoke(code, error);
            }
        });
    }

    @ReactMethod
    public void setDevProperty(String code, String value, Callback success, Callback fail) {
        panel.saveDeviceProperty(code, value, answer(success, fail));
    }

    @ReactMethod
    public void showDeviceMenu() {
        panel.openMore();
    }

    @ReactMethod
    public void gotoDpAlarm(String dp) {
        panel.startAlarm(dp);
    }

    @ReactMethod
    public void gotoAlarmTask(String dp, String taskName, int repeatMode, int background) {
        panel.startAlarmTask(dp, taskName, repeatMode, background);
    }

    @ReactMethod
    public void back() {
        // Finishes the activity given to the constructor.
        activity.finish();
    }

    /** The panel asks for no permissions of its own, so nothing waits for their results. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Shared adapter for calls that report only success or failure: onSuccess invokes success with
     * no arguments, and onError invokes fail with the code and message.
     */
    private static IControlCallback answer(final Callback success, final Callback fail) {
        return new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                fail.invoke(code, error);
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        };
    }
}
