/*
 * Callback for the model EventSender.placeChoose posts with a PlaceFacadeBean.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PlaceChooseEventModel;

/**
 * Subscriber of PlaceChooseEventModel: a city chosen for a weather condition.
 */
public interface PlaceChooseEvent {
    void onEvent(PlaceChooseEventModel model);
}
