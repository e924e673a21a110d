package com.tuya.smart.android.user;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Holds the session of the logged-in user. saveUser is the one place a login sets it; the user is
 * kept in SharedPreferences, so a later start finds the user still logged in. getUser hands out the
 * cached user, read once per application.
 */
public class TuyaSmartUserManager {
    private static final String PREFS = "tuya_user_session";
    private static final String KEY_USER = "user";
    private static final TuyaSmartUserManager INSTANCE = new TuyaSmartUserManager();

    private Application loadedFor;
    private User user;

    public static TuyaSmartUserManager getInstance() {
        return INSTANCE;
    }

    public synchronized User getUser() {
        Application app = TuyaSdk.getApplication();
        if (loadedFor != app) {
            loadedFor = app;
            String json = prefs().getString(KEY_USER, null);
            user = json == null ? null : JSON.parseObject(json, User.class);
        }
        return user;
    }

    public boolean isLogin() {
        User current = getUser();
        return current != null && !TextUtils.isEmpty(current.getSid());
    }

    /** Sets (or updates) the session: the user with the sid the cloud gave at login. */
    public synchronized void saveUser(User user) {
        loadedFor = TuyaSdk.getApplication();
        this.user = user;
        prefs().edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
    }

    /** Ends the session on this phone. */
    public synchronized void logout() {
        loadedFor = TuyaSdk.getApplication();
        user = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    private SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
