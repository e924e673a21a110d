/*
 * Answer to sendValidateCode, whichever of the code types was asked for.
 */
package com.tuya.smart.android.user.api;

/**
 * Result of a validate-code request: the code was sent, or the cloud's error code and message.
 */
public interface IValidateCallback {
    void onSuccess();

    void onError(String code, String error);
}
