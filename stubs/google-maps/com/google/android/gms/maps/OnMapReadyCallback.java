// Stand-in for Google Maps (play-services-maps is not served here): a map that draws nothing and keeps its camera; the members the app calls.
package com.google.android.gms.maps;

/** Told when the map can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
