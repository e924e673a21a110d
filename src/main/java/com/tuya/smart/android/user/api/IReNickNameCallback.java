/*
 * Answer to reRickName, passed on from the result of the shared update call.
 */
package com.tuya.smart.android.user.api;

/**
 * Result of renaming the user: the new nickname was saved, or the cloud's error code and message.
 */
public interface IReNickNameCallback {
    void onSuccess();

    void onError(String errorCode, String error);
}
