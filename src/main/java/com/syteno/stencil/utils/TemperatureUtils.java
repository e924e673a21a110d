package com.syteno.stencil.utils;

/**
 * The temperature unit the user picked, as its sign: "℃" (the default) or "℉".
 */
public class TemperatureUtils {
    private static final String KEY = "temperature_unit";

    public static String getTempUnitSign() {
        return PreferencesUtil.getString(KEY, "℃");
    }

    public static void setTempUnit(String sign) {
        PreferencesUtil.set(KEY, sign);
    }
}
