// Stand-in for the Umeng push SDK (not served by any registry): not the real service.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push agent of one app: registration gives the device a token, an alias binds the device to
 * a user of the app, and a message sent to a bound alias is handed to the app's push service
 * (setPushIntentServiceClass) with the message JSON in the extra "body", as the push service does.
 */
public class PushAgent {
    /** The push service's side: alias type + alias -> the device token bound to it. */
    private static final Map<String, String> ALIASES = new ConcurrentHashMap<>();
    private static PushAgent instance;

    private final Context context;
    private Class<? extends UmengMessageService> serviceClass;
    private String registrationId = "";

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * setDebugMode and setPushCheck have empty bodies here, unlike the Umeng SDK.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void setPushCheck(boolean pushCheck) {
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Gives this device its token (kept for the app's life) and tells the callback. */
    public void register(IUmengRegisterCallback callback) {
        synchronized (this) {
            // The token is made locally without any server, and onFailure is never called, while
            // the Umeng SDK registers with its servers and can fail.
            if (registrationId.isEmpty()) {
                registrationId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        callback.onSuccess(registrationId);
    }

    /** The device token, "" before registration. */
    public String getRegistrationId() {
        return registrationId;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (registrationId.isEmpty()) {
            callback.onMessage(false, "not registered");
            return;
        }
        // Aliases are kept only in this process's memory, not on Umeng's servers.
        ALIASES.put(type + "/" + alias, registrationId);
        callback.onMessage(true, alias);
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = ALIASES.remove(type + "/" + alias, registrationId);
        callback.onMessage(removed, alias);
    }

    /** Counts a start of the app for the push statistics. */
    public void onAppStart() {
        com.umeng.analytics.MobclickAgent.record("app_start", context.getPackageName());
    }

    /**
     * The push service sends a message to the device bound to the alias; false when no device is
     * bound to it or the app has no push service to take it.
     */
    public static boolean sendToAlias(String alias, String type, String body) {
        String token = ALIASES.get(type + "/" + alias);
        PushAgent agent = instance;
        if (token == null || agent == null || !token.equals(agent.registrationId) || agent.serviceClass == null) {
            return false;
        }
        agent.context.startService(new Intent(agent.context, agent.serviceClass).putExtra("body", body));
        return true;
    }
}
