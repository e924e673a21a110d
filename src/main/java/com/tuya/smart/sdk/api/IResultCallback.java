/*
 * Used by mesh calls such as renameMeshSubDev and querySubDevStatusByLocal.
 */
package com.tuya.smart.sdk.api;

/**
 * Result of an SDK request that gives back nothing: done, or failed with a code and message.
 */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
