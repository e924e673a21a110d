/*
 * Receives the outcome of any login, registration or password reset made through
 * TuyaSmartUserManager.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/**
 * Result of a login: the logged-in user, or the cloud's error code and message.
 */
public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
