/*
 * The name onEvent and the parameter type are how greenrobot EventBus 2 routes this event.
 */
package com.tuya.smart.android.base.event;

/**
 * Subscriber of NetWorkStatusEventModel.
 */
public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
