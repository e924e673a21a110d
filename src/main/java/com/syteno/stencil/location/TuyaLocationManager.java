/*
 * Gives the location that the router's business layer reports and posts it on the Tuya SDK event
 * bus to whoever listens for LocationEventModel. One shared instance serves the whole app.
 */
package com.syteno.stencil.location;

import android.content.Context;

import com.syteno.stencil.action.StencilActionBusiness;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.type.LocationEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The app's view of the phone's location, asked of the router's location provider; an empty bean
 * while no provider knows it.
 */
public class TuyaLocationManager {
    private static TuyaLocationManager instance;

    /**
     * Synchronized so that two threads creating the first instance at once still end up with a
     * single one.
     */
    public static synchronized TuyaLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TuyaLocationManager();
        }
        return instance;
    }

    public LocationBean getLocation() {
        // A new business object is asked on each call, so nothing is cached here. A null answer
        // becomes an empty bean, so callers never get null.
        LocationBean bean = new StencilActionBusiness().getLocationBean();
        return bean == null ? new LocationBean() : bean;
    }

    /** Reads the location anew and tells the pages that wait for it. */
    public void updateLocaltion() {
        TuyaSdk.getEventBus().post(new LocationEventModel(getLocation()));
    }
}
