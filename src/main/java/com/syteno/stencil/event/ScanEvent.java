/*
 * Callback for the model EventSender.scanCallBack posts with a result and a source.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanEventModel;

/**
 * Subscriber of ScanEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface ScanEvent {
    void onEvent(ScanEventModel model);
}
