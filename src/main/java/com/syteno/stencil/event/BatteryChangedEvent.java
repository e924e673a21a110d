/*
 * Callback whose model holds one level, which is -1 when the model is built without an argument.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BatteryEventModel;

/**
 * Subscriber of BatteryEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface BatteryChangedEvent {
    void onEvent(BatteryEventModel model);
}
