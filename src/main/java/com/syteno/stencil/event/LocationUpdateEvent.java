/*
 * Single-method callback that takes a LocationEventModel.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.LocationEventModel;

/**
 * Subscriber of LocationEventModel: a new location of the phone.
 */
public interface LocationUpdateEvent {
    void onEvent(LocationEventModel model);
}
