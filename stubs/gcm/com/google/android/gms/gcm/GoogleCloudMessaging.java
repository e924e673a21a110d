// Stand-in for Google Cloud Messaging (play-services-gcm, not served): not the real service.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GCM in this process: the tokens InstanceID gave out (token -> the app and sender it was given
 * for), and send(), the service's side, which delivers a message to the app holding a token.
 */
public class GoogleCloudMessaging {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final Map<String, Context> APPS = new ConcurrentHashMap<>();
    private static final Map<String, String> SENDERS = new ConcurrentHashMap<>();

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object on every call; the library returns one shared instance.
        return new GoogleCloudMessaging();
    }

    public static void addToken(String token, Context app, String senderId) {
        APPS.put(token, app);
        SENDERS.put(token, senderId);
    }

    public static void removeToken(String token) {
        APPS.remove(token);
        SENDERS.remove(token);
    }

    /**
     * Starts the app's service for ACTION_RECEIVE with the data and the sender ("from"); false when
     * the token is unknown or deleted, or the app declares no such service.
     */
    public static boolean send(String token, Bundle data) {
        // Delivers downstream to the app, as the service would; the library's send sends upstream
        // from the app.
        Context app = token == null ? null : APPS.get(token);
        if (app == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        if (service == null) {
            return false;
        }
        intent.setClassName(app.getPackageName(), service.serviceInfo.name);
        intent.putExtras(data).putExtra("from", SENDERS.get(token));
        app.startService(intent);
        return true;
    }
}
