/*
 * Callback for the argument-free model that EventSender.personalInfoChanged posts.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PersonalInfoEventModel;

/**
 * Subscriber of PersonalInfoEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface PersonalInfoEvent {
    void onEvent(PersonalInfoEventModel model);
}
