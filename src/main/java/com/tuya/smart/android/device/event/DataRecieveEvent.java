/*
 * Callback with a single method that receives each query answer as a DataRecieveEventModel.
 */
package com.tuya.smart.android.device.event;

/**
 * Subscriber of DataRecieveEventModel on the SDK's event bus, on the main thread.
 */
public interface DataRecieveEvent {
    void onEventMainThread(DataRecieveEventModel model);
}
