/*
 * Single-method callback; BackgroundModel carries no data, only the fact of the event.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BackgroundModel;

/**
 * Subscriber of the app-in-background event.
 */
public interface BackgroundEvent {
    void onEventMainThread(BackgroundModel event);
}
