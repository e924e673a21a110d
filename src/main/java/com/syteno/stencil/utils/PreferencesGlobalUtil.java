/*
 * Reads and writes string and boolean settings in one private SharedPreferences file, looked up
 * through the SDK's application on every call. TuyaSdk must therefore hold its application before
 * any method runs. Writes use apply, which changes the in-memory values at once and saves to disk
 * in the background.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * App-wide settings that outlive a login (country, update state, widget ids, ...), in the
 * preferences file preferences_global_key (the file unnamed.GlobalPreferences also reads).
 */
public class PreferencesGlobalUtil {
    private static final String FILE = "preferences_global_key";

    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The stored text, or "" when none is stored. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    /** The stored flag, or false when none is stored. */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * After removal the getters fall back to "" and false again.
     */
    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
