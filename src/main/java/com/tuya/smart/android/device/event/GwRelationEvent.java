/*
 * Callback with a single method that receives each gateway relation update.
 */
package com.tuya.smart.android.device.event;

/**
 * Subscriber of GwRelationUpdateEventModel.
 */
public interface GwRelationEvent {
    void onEventMainThread(GwRelationUpdateEventModel model);
}
