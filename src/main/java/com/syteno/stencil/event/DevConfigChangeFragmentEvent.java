/*
 * Callback for the model EventSender.sendDevConfigChangePage posts with a switch status and, in
 * one overload, a Bundle.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;

/**
 * Subscriber of DevConfigSwitchFragmentEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface DevConfigChangeFragmentEvent {
    void onEventMainThread(DevConfigSwitchFragmentEventModel model);
}
