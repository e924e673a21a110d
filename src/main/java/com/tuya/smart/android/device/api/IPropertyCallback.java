/*
 * Callback pair: onSuccess gets the result; onError gets a code and a message.
 */
package com.tuya.smart.android.device.api;

/**
 * Answer of a read of what the app saved on a device (its properties).
 */
public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
