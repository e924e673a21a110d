/*
 * Immutable event wrapping the PlaceFacadeBean of the picked place for whichever page listens for
 * the choice.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.PlaceFacadeBean;

/**
 * The city chosen for a weather condition.
 */
public class PlaceChooseEventModel {
    private final PlaceFacadeBean bean;

    public PlaceChooseEventModel(PlaceFacadeBean bean) {
        this.bean = bean;
    }

    public PlaceFacadeBean getBean() {
        return bean;
    }
}
