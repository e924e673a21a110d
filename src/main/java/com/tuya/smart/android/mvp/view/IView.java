/*
 * Marker interface for views; it declares no methods.
 */
package com.tuya.smart.android.mvp.view;

public interface IView {
}
