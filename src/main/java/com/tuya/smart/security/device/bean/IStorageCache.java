/*
 * Two accessors every stored entry must provide; getKey is typed Object, so any id type fits.
 */
package com.tuya.smart.security.device.bean;

/**
 * An entry of the phone's device storage: its key, and the time of the answer it came in.
 */
public interface IStorageCache {
    Object getKey();

    long getResptime();
}
