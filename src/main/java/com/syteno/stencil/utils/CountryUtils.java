/*
 * Two views of the user's country: the phone code from the Tuya login SDK's country data, and a
 * foreign check based on the device locale.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The user's country for requests that carry one, such as the social logins.
 */
public class CountryUtils {

    /** The phone code of the user's country, e.g. "86". */
    public static String getCountryNumberCode(Context context) {
        return com.tuya.smart.login.base.utils.CountryUtils.getCountryData(context).getCountryCode();
    }

    /** Whether the phone is set to a country other than China. */
    public static boolean isForeign() {
        // A locale with no country gives an empty code, which counts as foreign.
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
