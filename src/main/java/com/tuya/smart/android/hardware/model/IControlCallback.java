/*
 * Two-outcome callback; WifiActivator uses it to learn whether loading a paired device worked.
 */
package com.tuya.smart.android.hardware.model;

/**
 * Result of a device operation: done, or failed with a code and message.
 */
public interface IControlCallback {
    void onError(String code, String error);

    void onSuccess();
}
