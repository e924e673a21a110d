package com.syteno.stencil.bean.location;

/**
 * Where the phone is, as the location provider gives it: the country (two-letter key, name, phone
 * code) and its latitude and longitude. Empty while the location is unknown.
 */
public class LocationBean {
    private String countryCode;
    private String countryName;
    private String phoneCode;
    private double lat;
    private double lon;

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

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
