/*
 * Single-method callback that takes a PanelDownloadEventModel from the event bus.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PanelDownloadEventModel;

/**
 * Subscriber of PanelDownloadEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface PanelDownloadEvent {
    void onEventMainThread(PanelDownloadEventModel model);
}
