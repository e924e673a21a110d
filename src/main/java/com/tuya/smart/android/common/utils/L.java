/*
 * Every local log line also goes to logcat; the file lock keeps concurrent appends from
 * interleaving within this process.
 */
package com.tuya.smart.android.common.utils;

import android.util.Log;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The SDK's log: d and e go to logcat; logInLocal and logToServer also append to the history log
 * (external cache dir + "/1.abj"), which LogUploadService sends to the cloud.
 */
public class L {
    private static final Object FILE = new Object();

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInLocal(String msg) {
        logInLocal("L", msg);
    }

    public static void logInLocal(String tag, String msg) {
        d(tag, msg);
        // Opened in append mode per call and closed right after, so each entry lands at the end.
        synchronized (FILE) {
            try (java.io.FileWriter out = new java.io.FileWriter(TuyaSdk.getApplication().getExternalCacheDir() + "/1.abj", true)) {
                // Tag, colon, message and CRLF: one line per call, matching the line chunks
                // LogUploadService sends.
                out.write(tag + ": " + msg + "\r\n");
            } catch (java.io.IOException e) {
                e(tag, e.toString());
            }
        }
    }

    public static void logToServer(String tag, String msg) {
        logInLocal(tag, msg);
    }
}
