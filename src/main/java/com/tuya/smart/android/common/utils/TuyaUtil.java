/*
 * The version checks parse the strings as floats; the rest are thin reads of the Context's
 * resources and telephony service.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Version checks of devices against what this app knows: "last version" is the newest version the
 * app can drive; a device above it needs a newer app. Also the screen's measures and the phone's
 * country.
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
        // Inclusive, unlike the two checks above: "2.0" against 2.0 is true here but false there;
        // empty or null gives false.
        return !TextUtils.isEmpty(bv) && Float.parseFloat(bv) >= version;
    }

    private static boolean isAbove(String version, float lastVersion) {
        // Empty or null is never above; versions compare as decimals, so "1.10" reads as 1.1 and
        // "1.0.2" throws NumberFormatException; "2.1" against 2.0 gives true.
        return !TextUtils.isEmpty(version) && Float.parseFloat(version) > lastVersion;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: at density 1.5, 3dp is 4.5, plus 0.5 is 5.0, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The phone's country key in lower case (from the SIM, else the locale), else the default. */
    public static String getCountryCode(Context context, String defaultCode) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's country comes first; with no SIM or no telephony service the locale's country
        // is used.
        String code = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(code)) {
            code = context.getResources().getConfiguration().locale.getCountry();
        }
        // Locale.US keeps the lower-casing free of locale rules; "US" becomes "us".
        return TextUtils.isEmpty(code) ? defaultCode : code.toLowerCase(Locale.US);
    }

    /** The phone's language, as the cloud names it ("en", "zh", ...). */
    public static String getLang(Context context) {
        // Takes the first of the configuration's locale list.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
