/*
 * bytesToHexString gives lower-case pairs that hexStringToBytes reads back.
 */
package com.tuya.smart.android.common.utils;

/**
 * Hex text and bytes.
 */
public class HexUtil {
    /** "0aff" gives {0x0a, 0xff}. */
    public static byte[] hexStringToBytes(String hex) {
        // An odd trailing digit is dropped; a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x writes a byte unsigned, so -1 becomes "ff"; output is lower case.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
