/*
 * Plain holder of one city choice; every field keeps its default of 0, null or false until its
 * setter runs.
 */
package com.syteno.stencil.bean;

/**
 * A city for weather conditions: its id, name, province and address, and whether it is chosen.
 */
public class PlaceFacadeBean {
    /**
     * A long; the default 0 is what an unset city reads as.
     */
    private long cityId;
    private String city;
    private String province;
    private String address;
    /**
     * Only a flag. Nothing here clears the other cities when one is chosen, so keeping a single
     * choice is up to the caller.
     */
    private boolean choose;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
