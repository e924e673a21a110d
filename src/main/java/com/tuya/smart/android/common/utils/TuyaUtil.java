package com.tuya.smart.android.common.utils;

import android.text.TextUtils;

/**
 * Version checks of devices against what this app knows: "last version" is the newest version the
 * app can drive; a device above it needs a newer app.
 */
public class TuyaUtil {

    /** Whether the hardware gateway's version is above the last one the app knows. */
    public static boolean checkHgwLastVersion(String version, float lastVersion) {
        return isAbove(version, lastVersion);
    }

    /** Whether the device's protocol version is above the last one the app knows. */
    public static boolean checkPvLastVersion(String pv, float lastVersion) {
        return isAbove(pv, lastVersion);
    }

    /** Whether the device's bv version is at least the given one. */
    public static boolean checkBvVersion(String bv, float version) {
        return !TextUtils.isEmpty(bv) && Float.parseFloat(bv) >= version;
    }

    private static boolean isAbove(String version, float lastVersion) {
        return !TextUtils.isEmpty(version) && Float.parseFloat(version) > lastVersion;
    }
}
