/*
 * Callback for EventSender.friendUpdate models; operation 0 comes from updateShareList and 3 from
 * addUserShare.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FriendEventModel;

/**
 * Subscriber of FriendEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface FriendUpdateEvent {
    void onEvent(FriendEventModel model);
}
