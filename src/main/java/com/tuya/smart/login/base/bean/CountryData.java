/*
 * Holds a country's display name and phone code, set once in the constructor and never changed;
 * CountryUtils builds it and the login screens read it.
 */
package com.tuya.smart.login.base.bean;

/**
 * A country as the login screens show it: its name and its phone code.
 */
public class CountryData {
    private final String countryName;
    private final String countryCode;

    public CountryData(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /** The phone code, e.g. "86". */
    public String getCountryCode() {
        return countryCode;
    }
}
