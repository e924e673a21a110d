/*
 * Plain holder with one public mutable field, set and read directly.
 */
package com.tuya.smart.android.hardware.intranet.bean;

/**
 * A hardware gateway as found on the local network; version is its firmware protocol version.
 */
public class HgwBean {
    public String version;
}
