/*
 * Static holder that StencilApp.onCreate fills through the package-private init; until then the
 * fields are null and getEnv reports ONLINE.
 */
package com.syteno.stencil.app;

import android.content.Context;

/**
 * The app's identity towards the cloud: app id, version, ttid and the cloud environment.
 */
public class Wgine {
    public static String appId;
    public static Context appContext;
    public static String appVersion;
    public static String appTtid;
    private static StencilApp.EnvConfig env = StencilApp.EnvConfig.ONLINE;

    static void init(Context context, String id, String version, String ttid, StencilApp.EnvConfig envConfig) {
        appContext = context;
        appId = id;
        appVersion = version;
        appTtid = ttid;
        env = envConfig;
    }

    public static StencilApp.EnvConfig getEnv() {
        return env;
    }
}
