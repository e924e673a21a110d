/*
 * Callback for the model EventSender.sendDevControlPanelOpenedEvent posts, whose gwId holds the
 * devId argument.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevControlPanelEventModel;

/**
 * Subscriber of DevControlPanelEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface OpenDevControlPanelEvent {
    void onEventMainThread(DevControlPanelEventModel model);
}
