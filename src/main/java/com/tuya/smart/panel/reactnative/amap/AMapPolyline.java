/*
 * A FrameLayout that holds a map line's points and style. setCoordinates rebuilds the points from
 * a React Native array, and getPoints returns them.
 */
package com.tuya.smart.panel.reactnative.amap;

import android.content.Context;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a panel's map through the given points ({latitude, longitude} each).
 */
public class AMapPolyline extends FrameLayout {
    /**
     * Final and refilled in place, so a list that getPoints returned earlier also shows later
     * coordinates.
     */
    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private int color;
    private boolean geodesic;
    private float zIndex;

    public AMapPolyline(Context context) {
        super(context);
    }

    public void setCoordinates(ReadableArray coordinates) {
        // Replaces rather than appends: each call sets the whole line.
        points.clear();
        for (int i = 0; i < coordinates.size(); i++) {
            // Each entry must be a map with numeric latitude and longitude keys; a point's order
            // in the array is its order on the line.
            ReadableMap point = coordinates.getMap(i);
            points.add(new LatLng(point.getDouble("latitude"), point.getDouble("longitude")));
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
