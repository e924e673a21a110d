/*
 * Callback for the model EventSender.sendJumpToGroupPage posts with a long group id.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;

/**
 * Subscriber of GroupDeviceJumpEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface GroupDeviceJumpEvent {
    void onEvent(GroupDeviceJumpEventModel model);
}
