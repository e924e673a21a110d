/*
 * Keeps the session in a singleton. Every login, registration and reset goes through UserBusiness,
 * and a successful reply passes through loginListener into saveUser, which updates both the
 * in-memory user and SharedPreferences. getUser reads the stored JSON only when the current
 * Application differs from loadedFor, so saveUser and logout set loadedFor to skip that read.
 * Account changes go out with the session flag set; code requests and logins don't set it. Every
 * callback gets either success or the cloud's error code and message.
 */
package com.tuya.smart.android.user;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.business.UserBusiness;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Holds the session of the logged-in user. saveUser is the one place a login sets it; the user is
 * kept in SharedPreferences, so a later start finds the user still logged in. getUser hands out the
 * cached user, read once per application.
 */
public class TuyaSmartUserManager {
    /**
     * Preference file and key under which the whole User is kept as fastjson text.
     */
    private static final String PREFS = "tuya_user_session";
    private static final String KEY_USER = "user";
    private static final TuyaSmartUserManager INSTANCE = new TuyaSmartUserManager();

    /**
     * The Application the cached user belongs to; null at first, so the first getUser call always
     * reads the preferences.
     */
    private Application loadedFor;
    private User user;

    public static TuyaSmartUserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized with saveUser and logout, so a read can't interleave with a write of user and
     * loadedFor. With no stored key the user is null; otherwise the stored string is parsed back
     * into a User.
     */
    public synchronized User getUser() {
        Application app = TuyaSdk.getApplication();
        if (loadedFor != app) {
            loadedFor = app;
            String json = prefs().getString(KEY_USER, null);
            user = json == null ? null : JSON.parseObject(json, User.class);
        }
        return user;
    }

    /**
     * A stored user with a null or empty sid counts as logged out.
     */
    public boolean isLogin() {
        User current = getUser();
        return current != null && !TextUtils.isEmpty(current.getSid());
    }

    /** Sets (or updates) the session: the user with the sid the cloud gave at login. */
    public synchronized void saveUser(User user) {
        // Marks the cache as current, so the next getUser returns this user from memory instead of
        // reading the preferences.
        loadedFor = TuyaSdk.getApplication();
        this.user = user;
        // apply writes in the background; the field set above already serves getUser in the
        // meantime.
        prefs().edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
    }

    /** Ends the session on this phone. */
    public synchronized void logout() {
        // As in saveUser, the next getUser returns null from memory without reading the
        // preferences again.
        loadedFor = TuyaSdk.getApplication();
        user = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    /**
     * One UserBusiness serves every request of the singleton; its listeners call back into this
     * manager.
     */
    private final UserBusiness business = new UserBusiness();

    /** Asks the cloud to send a login code to the phone. */
    public void getValidateCode(String countryCode, String phone, IValidateCallback callback) {
        // The code type is fixed to "login".
        sendValidateCode(countryCode, phone, "login", callback);
    }

    /** Asks the cloud to send a code to the phone or e-mail address; type "login", "register" or "reset". */
    public void sendValidateCode(String countryCode, String account, String type, final IValidateCallback callback) {
        business.sendValidateCode(countryCode, account, type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        // All login paths share loginListener, so each success saves the user before the caller
        // hears of it.
        business.loginWithPhoneCode(countryCode, phone, code, loginListener(callback));
    }

    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        business.loginWithPassword(countryCode, phone, "phone", passwd, loginListener(callback));
    }

    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        business.loginWithPassword(countryCode, email, "email", passwd, loginListener(callback));
    }

    public void loginByWechat(String countryCode, String code, ILoginCallback callback) {
        // WeChat's code goes as the token with no secret; QQ sends openId as token and accessToken
        // as secret, Facebook only a token, Twitter a token and secret.
        business.loginByThird(countryCode, "wechat", code, null, loginListener(callback));
    }

    public void loginByQQ(String countryCode, String openId, String accessToken, ILoginCallback callback) {
        business.loginByThird(countryCode, "qq", openId, accessToken, loginListener(callback));
    }

    public void loginByFacebook(String countryCode, String token, ILoginCallback callback) {
        business.loginByThird(countryCode, "facebook", token, null, loginListener(callback));
    }

    public void loginByTwitter(String countryCode, String token, String secret, ILoginCallback callback) {
        business.loginByThird(countryCode, "twitter", token, secret, loginListener(callback));
    }

    /** Registers a phone ("phone") or e-mail ("email") account with the code sent to it; the new user is logged in. */
    public void registerAccount(String countryCode, String account, String accountType, String code, String passwd, ILoginCallback callback) {
        business.register(countryCode, account, accountType, code, passwd, loginListener(callback));
    }

    /** Sets a new password with the code sent to the account; the user is logged in with it. */
    public void resetPassword(String countryCode, String account, String accountType, String code, String passwd, ILoginCallback callback) {
        business.resetPassword(countryCode, account, accountType, code, passwd, loginListener(callback));
    }

    /** Ends the session on the cloud; on this phone it ends either way. */
    public void logout(final ILogoutCallback callback) {
        business.logout(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // The local session is cleared before the callback runs, so the caller already
                // sees isLogin false, even when the cloud refused.
                logout();
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                logout();
                callback.onSuccess();
            }
        });
    }

    /** Renames the user on the cloud. */
    public void reRickName(String nickName, final IReNickNameCallback callback) {
        // Sent through update, so the request carries the session; the cached User is not changed
        // here.
        ApiParams params = new ApiParams("tuya.m.user.nick.name.update", "1.0");
        params.putPostData("nickName", nickName);
        update(params, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /** Sets the account's time zone on the cloud. */
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.user.timezone.update", "1.0");
        params.putPostData("timezoneId", timezoneId);
        update(params, callback);
    }

    /** Sends a change of the account in the session. */
    private void update(ApiParams params, final IResultCallback callback) {
        // The flag is set before the request goes out; the Boolean the cloud returns is ignored,
        // and only success or failure reaches the callback.
        params.setSessionRequire(true);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    /** A successful login sets the session to the user the cloud answered with. */
    private Business.ResultListener<User> loginListener(final ILoginCallback callback) {
        return new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, User result, String apiName) {
                // Saved first, so code in onSuccess already sees isLogin true when the reply
                // carries a sid.
                saveUser(result);
                callback.onSuccess(result);
            }
        };
    }

    private SharedPreferences prefs() {
        // Looked up each time from the current Application, the same one getUser compares with
        // loadedFor.
        return TuyaSdk.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
