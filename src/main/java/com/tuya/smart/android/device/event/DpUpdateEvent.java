/*
 * Callback with a single method that receives each data point report.
 */
package com.tuya.smart.android.device.event;

/**
 * Subscriber of DpUpdateEventModel.
 */
public interface DpUpdateEvent {
    void onEventMainThread(DpUpdateEventModel model);
}
