/*
 * getTempUnitSign returns the sign saved through setTempUnit, or else a default taken from the
 * phone's country, which is not saved. getTempUnit maps that sign to the name constants.
 */
package com.syteno.stencil.utils;

import java.util.Locale;

/**
 * The temperature unit the user reads, as its sign: the one the user picked ("℃" or "℉"), else
 * Fahrenheit where the phone's country uses it, else Celsius.
 */
public class TemperatureUtils {
    public static final String TEMPER_CELSIUS = "celsius";
    public static final String TEMPER_FAHRENHEIT = "fahrenheit";
    private static final String KEY = "temperature_unit";

    public static boolean isFahrenheit() {
        String country = Locale.getDefault().getCountry();
        // Only US, LR and MM count as Fahrenheit; the country is read from the default Locale on
        // every call.
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    public static String getTempUnit() {
        // Any sign other than "℉", including an unexpected stored one, gives celsius.
        return "℉".equals(getTempUnitSign()) ? TEMPER_FAHRENHEIT : TEMPER_CELSIUS;
    }

    public static String getTempUnitSign() {
        return PreferencesUtil.getString(KEY, isFahrenheit() ? "℉" : "℃");
    }

    public static void setTempUnit(String sign) {
        PreferencesUtil.set(KEY, sign);
    }
}
