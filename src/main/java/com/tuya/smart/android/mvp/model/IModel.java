/*
 * Contract for models: onDestroy lets the owner end a model's work when done.
 */
package com.tuya.smart.android.mvp.model;

public interface IModel {
    void onDestroy();
}
