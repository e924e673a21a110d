/*
 * Callback with a single method that receives each gateway change event.
 */
package com.tuya.smart.android.device.event;

/**
 * Subscriber of GwUpdateEventModel.
 */
public interface GwUpdateEvent {
    void onEventMainThread(GwUpdateEventModel model);
}
