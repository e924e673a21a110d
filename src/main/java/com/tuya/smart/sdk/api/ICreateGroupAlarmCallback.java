/*
 * Callback for creating a group timer: its int id, or an error code and message.
 */
package com.tuya.smart.sdk.api;

/**
 * Answer of a new group timer: its id.
 */
public interface ICreateGroupAlarmCallback {
    void onSuccess(int id);

    void onError(String errorCode, String errorMessage);
}
