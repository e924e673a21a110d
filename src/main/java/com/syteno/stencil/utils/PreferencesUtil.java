/*
 * Stores string, boolean, int and long settings in a private SharedPreferences file, apart from
 * PreferencesGlobalUtil's, fetched through the SDK's application on each call. The one-argument
 * getters delegate to the two-argument ones with defaults "", false and 0; getLong has only its 0
 * default. Writes go through apply, so they are visible at once and saved later.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The app's own settings (gesture password, switches, cached configs, ...), in the preferences
 * file preferences_key.
 */
public class PreferencesUtil {
    private static final String FILE = "preferences_key";

    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Reading a key stored under another type, such as a string read as a boolean, makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }
}
