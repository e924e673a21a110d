/*
 * Callback for the model EventSender.groupNameEdit posts, which is built with no arguments.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupNameEditEventModel;

/**
 * Subscriber of GroupNameEditEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel model);
}
