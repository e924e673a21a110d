/*
 * TuyaTimerManager's write requests report through this, via its status helper.
 */
package com.tuya.smart.sdk.api;

/**
 * Result of a request that answers nothing but its success.
 */
public interface IResultStatusCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
