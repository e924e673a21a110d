/*
 * Each helper builds a fresh MessageDigest, since one instance must not be shared across threads,
 * then Base64-encodes the 16 bytes without line breaks.
 */
package com.tuya.smart.android.common.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as the cloud gives them: Base64 of the 16 digest bytes.
 */
public class MD5Util {

    public static String md5AsBase64(File file) throws IOException {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            // Reads in 8 KB pieces, so a large file is never held whole in memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        // 16 bytes give 24 Base64 characters, the last two being == padding.
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }

    /** The first 16 characters of the Base64 MD5 of the text (how a device's auth key is sent). */
    public static String md5AsBase64For16(String text) {
        // getBytes uses the platform charset, UTF-8 on Android; the first 16 of the 24 characters
        // carry the first 12 digest bytes.
        return Base64.encodeToString(md5().digest(text.getBytes()), Base64.NO_WRAP).substring(0, 16);
    }

    public static String md5AsBase64(String text) {
        return Base64.encodeToString(md5().digest(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
