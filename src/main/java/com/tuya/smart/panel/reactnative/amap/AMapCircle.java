/*
 * A FrameLayout that only stores a map circle's settings as they are set. It has no drawing code
 * of its own, and only the centre and radius can be read back.
 */
package com.tuya.smart.panel.reactnative.amap;

import android.content.Context;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;

/**
 * A circle of a panel's map: centre, radius in metres, stroke and fill.
 */
public class AMapCircle extends FrameLayout {
    /**
     * Null until setCenter is called.
     */
    private LatLng center;
    /**
     * In metres; 0 until set.
     */
    private double radius;
    private float strokeWidth;
    private int fillColor;
    private int strokeColor;
    /**
     * Stacking order among the map's shapes; stored as given.
     */
    private float zIndex;

    public AMapCircle(Context context) {
        super(context);
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
