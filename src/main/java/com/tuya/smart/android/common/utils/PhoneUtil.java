/*
 * The fallback id lives in the preferences file phone_util, so it lasts until the app's data is
 * cleared.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Facts about the phone.
 */
public class PhoneUtil {

    /** The phone's id: its Android id, or an id made once and kept when it has none. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("phone_util", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            // A random UUID without dashes: 32 lower-case hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply updates memory at once, so a later call in this process returns the same id.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
