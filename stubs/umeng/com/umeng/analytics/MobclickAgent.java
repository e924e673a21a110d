// Stand-in for the Umeng analytics SDK (not served by any registry): not the real service.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * App statistics: each call is recorded as one line ("kind name [params]") in the order made;
 * records() reads them, as the statistics service would show them.
 */
public class MobclickAgent {
    private static final List<String> RECORDS = new ArrayList<>();

    /**
     * Events stay in this in-memory list for the app's life and are never sent to Umeng's servers.
     */
    public static synchronized void record(String kind, Object what) {
        RECORDS.add(kind + " " + what);
    }

    public static synchronized List<String> records() {
        return new ArrayList<>(RECORDS);
    }

    public static void onResume(Context context) {
        record("resume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause", context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        record("page_start", pageName);
    }

    public static void onPageEnd(String pageName) {
        record("page_end", pageName);
    }

    public static void onKillProcess(Context context) {
        record("kill_process", context.getPackageName());
    }

    public static void onEvent(Context context, String event) {
        record("event", event);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        record("event", event + " " + params);
    }

    public static void onEventValue(Context context, String event, Map<String, String> params, int value) {
        record("event", event + " " + params + " " + value);
    }

    public static void reportError(Context context, Throwable error) {
        record("error", error);
    }

    public static void reportError(Context context, String error) {
        record("error", error);
    }

    /**
     * These settings have empty bodies and change nothing, unlike the Umeng SDK, where they
     * configure its tracking.
     */
    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void enableEncrypt(boolean encrypt) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }
}
