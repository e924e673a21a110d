/*
 * Callback for the model EventSender.sendScanGpsConfig posts with a uuid string.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanGpsConfigEventModel;

/**
 * Subscriber of ScanGpsConfigEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface ScanGpsConfigEvent {
    void onEvent(ScanGpsConfigEventModel model);
}
