package com.tuya.smart.android.common.utils;

/**
 * Base64 of bytes, as bytes of its text.
 */
public class Base64 {
    /**
     * Standard alphabet with = padding and no line breaks: "Man" gives "TWFu".
     */
    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
