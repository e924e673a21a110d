package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

/**
 * The SDK's entry: the application it runs in and its one event bus. No location source is part of
 * this build, so the location is unknown (null).
 */
public class TuyaSdk {
    private static Application application;
    private static final EventBus EVENT_BUS = new EventBus();

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    public static String getLatitude() {
        return null;
    }

    public static String getLongitude() {
        return null;
    }
}
