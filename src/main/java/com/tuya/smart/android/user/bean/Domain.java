/*
 * Holds the MQTT address from the login reply; it lives inside User, so it is saved and restored
 * with the session.
 */
package com.tuya.smart.android.user.bean;

/**
 * The cloud addresses that the logged-in user's region gives.
 */
public class Domain {
    private String mobileMqttUrl;

    public String getMobileMqttUrl() {
        return mobileMqttUrl;
    }

    public void setMobileMqttUrl(String mobileMqttUrl) {
        this.mobileMqttUrl = mobileMqttUrl;
    }
}
