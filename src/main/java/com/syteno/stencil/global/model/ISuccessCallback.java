package com.syteno.stencil.global.model;

/**
 * Told the value a request succeeded with (a new name, ...).
 */
public interface ISuccessCallback {
    void onSuccess(String value);
}
