/*
 * greenrobot EventBus 2 finds subscriber methods by the name onEvent and the parameter type.
 */
package com.tuya.smart.android.base.event;

/**
 * Subscriber of MqttStatusEventModel.
 */
public interface MqttStatusEvent {
    void onEvent(MqttStatusEventModel model);
}
