/*
 * Told whether the cloud ended the session; the local one is cleared either way.
 */
package com.tuya.smart.android.user.api;

/**
 * Result of a logout: the session ended on the cloud, or its error code and message.
 */
public interface ILogoutCallback {
    void onSuccess();

    void onError(String errorCode, String error);
}
