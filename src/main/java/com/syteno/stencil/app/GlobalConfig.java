/*
 * Static holder filled by StencilApp.onCreate through the package-private init; until then the
 * getters return null and DEBUG is false.
 */
package com.syteno.stencil.app;

import android.app.Application;

/**
 * Build-wide settings of the app, set once at start.
 */
public class GlobalConfig {
    /**
     * Public and non-final so it can be read directly; init sets it from the debug flag passed in.
     */
    public static boolean DEBUG;
    private static Application application;
    private static String versionName;
    private static String flavor;

    static void init(Application app, boolean debug, String version, String flavorName) {
        application = app;
        DEBUG = debug;
        versionName = version;
        flavor = flavorName;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getFlavor() {
        return flavor;
    }
}
