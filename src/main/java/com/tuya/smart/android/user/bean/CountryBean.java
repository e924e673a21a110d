/*
 * Immutable country entry: the constructor sets every field once and there are no setters. The
 * phone code is kept as a string, not a number.
 */
package com.tuya.smart.android.user.bean;

/**
 * One country of the SDK's country list: its two-letter key, English and Chinese names and its
 * phone code.
 */
public class CountryBean {
    private String abbr;
    private String english;
    private String chinese;
    private String code;

    public CountryBean(String abbr, String english, String chinese, String code) {
        this.abbr = abbr;
        this.english = english;
        this.chinese = chinese;
        this.code = code;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getEnglish() {
        return english;
    }

    public String getChinese() {
        return chinese;
    }

    public String getCode() {
        return code;
    }
}
