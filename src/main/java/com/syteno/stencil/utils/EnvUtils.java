/*
 * Turns icon names into HTML character references for the icon font. The name table is read from
 * global preferences on each call.
 */
package com.syteno.stencil.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Looks up icon font glyphs: the icon font's names (global pref fonts_icon_name, kept by the icon
 * font update as JSON of icon name to hex code point) give the HTML entity of an icon.
 */
public class EnvUtils {

    /** The entity for the icon, for example "&#xe601;"; "" when the name is not in the font. */
    public static String getIconFontContent(String iconName) {
        String names = PreferencesGlobalUtil.getString("fonts_icon_name");
        if (TextUtils.isEmpty(iconName) || TextUtils.isEmpty(names)) {
            return "";
        }
        // The table is parsed again on every call. A name missing from the table gives null here,
        // and so "".
        JSONObject codes = JSON.parseObject(names);
        String code = codes.getString(iconName);
        return code == null ? "" : "&#x" + code + ";";
    }
}
