/*
 * Handles two router actions by name. getLocationBean answers at once from cached locations only,
 * while updateLocation returns nothing and reports later through the event bus. Both consult only
 * the enabled providers. When a provider reports a new location, the listener runs getLocationBean
 * again, so the posted event carries the newest cached location across all providers, not
 * necessarily the one just received.
 */
package com.tuya.smart.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.type.LocationEventModel;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.ActionParams;
import unnamed.ActionProvider;
import unnamed.ActionResponse;

/**
 * Router provider of the phone's location. getLocationBean answers the newest location the
 * system's providers last knew, or nothing while none is known or reading it is not permitted;
 * updateLocation asks each enabled provider for a fresh one and tells the pages that wait for it.
 */
public class LocationProvider extends ActionProvider {

    @Override
    public String getKey() {
        return "LocationProvider";
    }

    @Override
    public ActionResponse invokeActionWithResult(ActionParams params) {
        // Any other action name gets null and not a response object.
        return "getLocationBean".equals(params.getActionName()) ? ActionResponse.fromResult(getLocationBean(), params) : null;
    }

    @Override
    public void invokeAction(ActionParams params) {
        // The base handling runs first for every action.
        super.invokeAction(params);
        if ("updateLocation".equals(params.getActionName())) {
            try {
                for (String provider : getManager().getProviders(true)) {
                    // Requests one update from each enabled provider, so with two providers on,
                    // two events may be posted. Callbacks run on the main looper whatever thread
                    // made the call.
                    getManager().requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            TuyaSdk.getEventBus().post(new LocationEventModel(getLocationBean()));
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    }, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // Without location permission a SecurityException lands here; it is printed, and
                // the remaining providers are not asked.
                e.printStackTrace();
            }
        }
    }

    private static LocationManager getManager() {
        return (LocationManager) TuyaSdk.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static LocationBean getLocationBean() {
        Location newest = null;
        try {
            for (String provider : getManager().getProviders(true)) {
                Location location = getManager().getLastKnownLocation(provider);
                // Keeps the location with the largest time. For example, readings with times 1000
                // and 2000 give the 2000 one. Providers with no cached location return null and
                // are skipped.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // Missing permission returns null, the same as having no location, so callers cannot
            // tell the two apart.
            return null;
        }
        if (newest == null) {
            return null;
        }
        // Only latitude and longitude are copied.
        LocationBean bean = new LocationBean();
        bean.setLat(newest.getLatitude());
        bean.setLon(newest.getLongitude());
        return bean;
    }
}
