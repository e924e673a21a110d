package com.syteno.stencil.utils;

import java.util.Locale;

/**
 * The temperature unit the user reads: Fahrenheit where the phone's country uses it, else Celsius.
 */
public class TemperatureUtils {
    public static final String TEMPER_CELSIUS = "celsius";
    public static final String TEMPER_FAHRENHEIT = "fahrenheit";

    public static boolean isFahrenheit() {
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    public static String getTempUnit() {
        return isFahrenheit() ? TEMPER_FAHRENHEIT : TEMPER_CELSIUS;
    }
}
