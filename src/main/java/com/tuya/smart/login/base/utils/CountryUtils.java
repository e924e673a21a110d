/*
 * Picks the login country in order: first the name and code saved in preferences, then the SIM's
 * country, then the phone's locale. Every lookup scans TyCommonUtil's default country list through
 * find, matching the two-letter key without regard to case. A key the list lacks yields an empty
 * name and code.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.CountryBean;
import com.tuya.smart.login.base.bean.CountryData;

import java.util.Locale;

/**
 * The login screens' country: the SIM's or the phone's country looked up in the SDK's country list,
 * or the one saved at the last login.
 */
public class CountryUtils {

    /** The SIM card's two-letter country, or "" without one. */
    public static String getCountryKeyFromSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        // Locale.US keeps the upper-casing independent of the device language, so "cn" always
        // becomes "CN".
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /** The two-letter country the phone's language is set for. */
    public static String getCountryKeyFromLocale(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /** The phone code of a two-letter country, or "" when the list does not have it. */
    public static String getPhoneCode(String countryKey) {
        CountryBean bean = find(countryKey);
        return bean == null ? "" : bean.getCode();
    }

    /** The name of a two-letter country in the phone's language (Chinese or English). */
    public static String getCountryName(String countryKey) {
        CountryBean bean = find(countryKey);
        if (bean == null) {
            return "";
        }
        // Only a default language of "zh" picks the Chinese name; every other language gets the
        // English one.
        return "zh".equals(Locale.getDefault().getLanguage()) ? bean.getChinese() : bean.getEnglish();
    }

    /** The country saved at the last login, else the SIM's, else the phone's. */
    public static CountryData getCountryData(Context context) {
        String name = PreferencesGlobalUtil.getString("countryName");
        String phoneCode = PreferencesGlobalUtil.getString("phoneCode");
        // Both saved values must be non-empty; if only one is set, it is ignored and the detected
        // country is used.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneCode)) {
            return new CountryData(name, phoneCode);
        }
        String key = getCountryKeyFromSim(context);
        // A SIM key the list lacks, or no SIM key at all, falls back to the locale's key, which is
        // used even when the list lacks it too.
        if (find(key) == null) {
            key = getCountryKeyFromLocale(context);
        }
        return new CountryData(getCountryName(key), getPhoneCode(key));
    }

    /**
     * Returns the first entry whose abbreviation matches, or null.
     */
    private static CountryBean find(String countryKey) {
        for (CountryBean bean : TyCommonUtil.getDefaultCountryData()) {
            if (bean.getAbbr().equalsIgnoreCase(countryKey)) {
                return bean;
            }
        }
        return null;
    }
}
