/*
 * Static shortcuts that return the shared user manager and device manager through their own
 * getInstance; nothing is created or held here.
 */
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.user.TuyaSmartUserManager;

/**
 * The SDK's entry to the account: the user and session manager, and the account's devices and
 * groups.
 */
public class TuyaUser {
    public static TuyaSmartUserManager getUserInstance() {
        return TuyaSmartUserManager.getInstance();
    }

    public static TuyaSmartDevice getDeviceInstance() {
        return TuyaSmartDevice.getInstance();
    }
}
