/*
 * Single-method callback that takes a HomePageChangeEventModel from the event bus.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.HomePageChangeEventModel;

/**
 * Subscriber of HomePageChangeEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface HomePageChangeEvent {
    void onEvent(HomePageChangeEventModel model);
}
