/*
 * Both methods forward to TuyaSdk on every call and cache nothing, so they give exactly what
 * TuyaSdk holds at that moment.
 */
package com.tuya.smart.android.base;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

import de.greenrobot.event.EventBus;

/**
 * The SDK's older facade: the same application and the same event bus as TuyaSdk.
 */
public class TuyaSmartSdk {
    public static EventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }

    public static Context getContext() {
        return TuyaSdk.getApplication();
    }
}
