package com.tuya.smart.sdk;

import com.tuya.smart.android.user.TuyaSmartUserManager;

/**
 * The SDK's entry to the account: the user and session manager.
 */
public class TuyaUser {
    public static TuyaSmartUserManager getUserInstance() {
        return TuyaSmartUserManager.getInstance();
    }
}
