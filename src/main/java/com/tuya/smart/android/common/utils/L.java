package com.tuya.smart.android.common.utils;

import android.util.Log;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The SDK's log: d and e go to logcat; logInLocal and logToServer keep the last lines in memory for
 * the crash and log reports, and append them to the history log (external cache dir + "/1.abj").
 */
public class L {
    private static final int KEEP = 200;
    private static final java.util.LinkedList<String> LOCAL = new java.util.LinkedList<>();

    public static void d(String tag, String msg) {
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
        synchronized (LOCAL) {
            LOCAL.add(tag + ": " + msg);
            if (LOCAL.size() > KEEP) {
                LOCAL.removeFirst();
            }
            try (java.io.FileWriter out = new java.io.FileWriter(TuyaSdk.getApplication().getExternalCacheDir() + "/1.abj", true)) {
                out.write(tag + ": " + msg + "\r\n");
            } catch (java.io.IOException e) {
                e(tag, e.toString());
            }
        }
    }

    public static void logToServer(String tag, String msg) {
        logInLocal(tag, msg);
    }

    public static String localLog() {
        synchronized (LOCAL) {
            return String.join("\n", LOCAL);
        }
    }
}
