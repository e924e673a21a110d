/*
 * Holds a device's network details as the cloud sends them, with no logic.
 */
package com.syteno.stencil.bean;

/**
 * What the cloud knows of a device's network: the Wi-Fi it is on and its strength, its IP and MAC
 * addresses.
 */
public class DevInfoBean {
    /**
     * devNetName, devStrength and mac are typed Object, so any JSON type can land in them. Callers
     * must check the type before casting. ip alone is a String.
     */
    private Object devNetName;
    private Object devStrength;
    private String ip;
    private Object mac;

    public Object getDevNetName() {
        return devNetName;
    }

    public void setDevNetName(Object devNetName) {
        this.devNetName = devNetName;
    }

    public Object getDevStrength() {
        return devStrength;
    }

    public void setDevStrength(Object devStrength) {
        this.devStrength = devStrength;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Object getMac() {
        return mac;
    }

    public void setMac(Object mac) {
        this.mac = mac;
    }
}
