/*
 * Subclasses call send; the bus hands the event to every registered subscriber of its type.
 */
package com.tuya.smart.android.base.event;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts an event on the SDK's event bus.
 */
public class BaseEventSender {

    protected static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }
}
