// Stand-in for Google Maps (play-services-maps is not served here): a map that draws nothing and keeps its camera; the members the app calls.
package com.google.android.gms.maps.model;

/** A point on the earth. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given; the library clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
