package com.syteno.stencil.bean.location;

/**
 * Where the phone is, as the location provider gives it: the country (two-letter key, name, phone
 * code) and the language it was given in. Empty while the location is unknown.
 */
public class LocationBean {
    private String countryCode;
    private String countryName;
    private String phoneCode;
    private String lang;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
