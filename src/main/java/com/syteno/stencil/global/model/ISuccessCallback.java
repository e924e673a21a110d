/*
 * Single-method callback handing back a success result as an untyped Object.
 */
package com.syteno.stencil.global.model;

public interface ISuccessCallback {
    void onSuccess(Object result);
}
