/*
 * Holds process-wide SDK state in static fields: the Application handed to init, and one EventBus
 * created at class load and shared by every caller. getApplication returns null until init has
 * run. The coordinates are read afresh on each call through a new StencilActionBusiness and turned
 * to text with String.valueOf, or null when no location is known.
 */
package com.tuya.smart.sdk;

import android.app.Application;

import com.syteno.stencil.action.StencilActionBusiness;
import com.syteno.stencil.bean.location.LocationBean;

import de.greenrobot.event.EventBus;

/**
 * The SDK's entry: the application it runs in, its one event bus, and the phone's location as the
 * router's location provider knows it (null while unknown).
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
        LocationBean location = new StencilActionBusiness().getLocationBean();
        return location == null ? null : String.valueOf(location.getLat());
    }

    public static String getLongitude() {
        LocationBean location = new StencilActionBusiness().getLocationBean();
        return location == null ? null : String.valueOf(location.getLon());
    }
}
