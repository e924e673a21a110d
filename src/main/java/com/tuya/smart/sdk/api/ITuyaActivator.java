/*
 * Controls one activation run: start it, stop it, and release it with onDestroy.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
