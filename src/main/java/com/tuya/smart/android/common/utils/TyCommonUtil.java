/*
 * Country rows come from a fixed table in the code, not from the cloud, and each call builds a new
 * list; the time zone and language helpers read the phone's settings at the moment of the call.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import com.tuya.smart.android.user.bean.CountryBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Common helpers of the SDK: the default country list (key, English and Chinese names, phone code)
 * and the language the phone is set to.
 */
public class TyCommonUtil {

    /**
     * Each row is key, English name, Chinese name and dialling code without the plus; rows run in
     * English-name order, and CA and US share code 1. getDefaultCountryData reads columns 0 to 3
     * by position, so their order must not change.
     */
    private static final String[][] COUNTRIES = {
            {"AR", "Argentina", "阿根廷", "54"},
            {"AU", "Australia", "澳大利亚", "61"},
            {"AT", "Austria", "奥地利", "43"},
            {"BE", "Belgium", "比利时", "32"},
            {"BR", "Brazil", "巴西", "55"},
            {"CA", "Canada", "加拿大", "1"},
            {"CL", "Chile", "智利", "56"},
            {"CN", "China", "中国", "86"},
            {"CO", "Colombia", "哥伦比亚", "57"},
            {"CZ", "Czech Republic", "捷克", "420"},
            {"DK", "Denmark", "丹麦", "45"},
            {"EG", "Egypt", "埃及", "20"},
            {"FI", "Finland", "芬兰", "358"},
            {"FR", "France", "法国", "33"},
            {"DE", "Germany", "德国", "49"},
            {"GR", "Greece", "希腊", "30"},
            {"HK", "Hong Kong", "中国香港", "852"},
            {"HU", "Hungary", "匈牙利", "36"},
            {"IN", "India", "印度", "91"},
            {"ID", "Indonesia", "印度尼西亚", "62"},
            {"IE", "Ireland", "爱尔兰", "353"},
            {"IL", "Israel", "以色列", "972"},
            {"IT", "Italy", "意大利", "39"},
            {"JP", "Japan", "日本", "81"},
            {"KR", "Korea", "韩国", "82"},
            {"MO", "Macau", "中国澳门", "853"},
            {"MY", "Malaysia", "马来西亚", "60"},
            {"MX", "Mexico", "墨西哥", "52"},
            {"NL", "Netherlands", "荷兰", "31"},
            {"NZ", "New Zealand", "新西兰", "64"},
            {"NO", "Norway", "挪威", "47"},
            {"PH", "Philippines", "菲律宾", "63"},
            {"PL", "Poland", "波兰", "48"},
            {"PT", "Portugal", "葡萄牙", "351"},
            {"RU", "Russia", "俄罗斯", "7"},
            {"SA", "Saudi Arabia", "沙特阿拉伯", "966"},
            {"SG", "Singapore", "新加坡", "65"},
            {"ZA", "South Africa", "南非", "27"},
            {"ES", "Spain", "西班牙", "34"},
            {"SE", "Sweden", "瑞典", "46"},
            {"CH", "Switzerland", "瑞士", "41"},
            {"TW", "Taiwan", "中国台湾", "886"},
            {"TH", "Thailand", "泰国", "66"},
            {"TR", "Turkey", "土耳其", "90"},
            {"UA", "Ukraine", "乌克兰", "380"},
            {"AE", "United Arab Emirates", "阿联酋", "971"},
            {"GB", "United Kingdom", "英国", "44"},
            {"US", "United States", "美国", "1"},
            {"VN", "Vietnam", "越南", "84"},
    };

    /** The phone's time zone as an offset from UTC, such as +08:00. */
    public static String getTimeZone() {
        // getOffset at the current time includes daylight saving; integer division drops leftover
        // seconds.
        int minutes = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        // Worked: +8 h is 480 minutes, so +08:00; -3.5 h is -210, so sign -, 210/60 is 3, 210%60
        // is 30, giving -03:30; zero gives +00:00.
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** The phone's time zone id, such as Asia/Shanghai. */
    public static String getTimeZoneId() {
        return java.util.TimeZone.getDefault().getID();
    }

    public static ArrayList<CountryBean> getDefaultCountryData() {
        // A fresh list each call, so callers may sort or change it freely.
        ArrayList<CountryBean> list = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            list.add(new CountryBean(c[0], c[1], c[2], c[3]));
        }
        return list;
    }

    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // "zh" matches every Chinese variant, simplified or traditional, whatever the region.
        return "zh".equals(locale.getLanguage());
    }

    public static int dip2px(Context context, float dp) {
        // Same rounding as TuyaUtil.dip2px.
        return TuyaUtil.dip2px(context, dp);
    }

    /** The language of the app's configuration ("en", "zh", ...). */
    public static String getLang(Context context) {
        // Reads the configuration's primary locale field, which for a multi-locale setting is the
        // first one, as TuyaUtil.getLang does.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
