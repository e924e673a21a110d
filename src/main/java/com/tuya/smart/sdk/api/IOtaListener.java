package com.tuya.smart.sdk.api;

/**
 * Told how a firmware upgrade goes: its progress in percent, then success or failure.
 */
public interface IOtaListener {
    void onProgress(int progress);

    void onSuccess();

    void onFailure(String code, String error);
}
