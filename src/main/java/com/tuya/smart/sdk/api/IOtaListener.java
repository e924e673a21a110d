/*
 * Each form's default calls the other form, so a listener must override at least one method of
 * every pair; overriding neither makes either call recurse until the stack overflows. TuyaOta only
 * calls the forms without otaType.
 */
package com.tuya.smart.sdk.api;

/**
 * Told how a firmware upgrade goes: its progress in percent, then success or failure. A mesh
 * upgrade also tells its stage (otaType); a listener implements one of the two forms, and each form
 * hands on to the other.
 */
public interface IOtaListener {
    default void onProgress(int progress) {
        onProgress(0, progress);
    }

    default void onSuccess() {
        onSuccess(0);
    }

    default void onFailure(String code, String error) {
        onFailure(0, code, error);
    }

    default void onProgress(int otaType, int progress) {
        onProgress(progress);
    }

    default void onSuccess(int otaType) {
        onSuccess();
    }

    default void onFailure(int otaType, String code, String error) {
        onFailure(code, error);
    }
}
