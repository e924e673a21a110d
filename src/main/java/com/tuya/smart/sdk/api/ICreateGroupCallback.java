/*
 * Callback for creating a group: its long id, or an error code and message.
 */
package com.tuya.smart.sdk.api;

/**
 * Answer of a new group: its id.
 */
public interface ICreateGroupCallback {
    void onSuccess(long groupId);

    void onError(String errorCode, String errorMessage);
}
