/*
 * Immutable event wrapping a LocationBean so that listeners on the event bus receive the phone's
 * latest position.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * The phone's new location.
 */
public class LocationEventModel {
    private final LocationBean location;

    public LocationEventModel(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
