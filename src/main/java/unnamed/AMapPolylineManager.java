/*
 * Creates AMapPolyline views for React Native and applies line props to them. The ViewGroup-typed
 * overrides from BasePolylineManager cast the view to AMapPolyline and hand each value to a typed
 * apply method. Only the width is transformed, using the inherited displayMetrics.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.amap.AMapPolyline;

public class AMapPolylineManager extends BasePolylineManager {

    public AMapPolylineManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    // The base class works on ViewGroup; these forward to the AMapPolyline-typed setters below.
    @Override
    public ViewGroup createPolylineView(ThemedReactContext context) {
        return createPolyline(context);
    }

    @Override
    public View createViewInstance(ThemedReactContext context) {
        return createPolyline(context);
    }

    @Override
    public void setCoordinate(ViewGroup group, ReadableArray array) {
        // Coordinates pass through as the raw ReadableArray, and AMapPolyline does any conversion
        // itself.
        applyCoordinates((AMapPolyline) group, array);
    }

    @Override
    public void setGeodesic(ViewGroup group, boolean z) {
        applyGeodesic((AMapPolyline) group, z);
    }

    @Override
    public void setStrokeColor(ViewGroup group, int i) {
        // The generic stroke color prop becomes the polyline's single line color.
        applyColor((AMapPolyline) group, i);
    }

    @Override
    public void setStrokeWidth(ViewGroup group, float f) {
        applyWidth((AMapPolyline) group, f);
    }

    @Override
    public void setZIndex(ViewGroup group, float f) {
        applyZIndex((AMapPolyline) group, f);
    }

    public AMapPolyline createPolyline(ThemedReactContext context) {
        return new AMapPolyline(context);
    }

    public void applyCoordinates(AMapPolyline view, ReadableArray coordinates) {
        view.setCoordinates(coordinates);
    }

    public void applyWidth(AMapPolyline view, float widthInPoints) {
        // Scales points to screen pixels, e.g. 1.5 points at density 2.0 gives a 3 px line.
        float widthInScreenPx = widthInPoints * displayMetrics.density;
        view.setWidth(widthInScreenPx);
    }

    public void applyColor(AMapPolyline view, int color) {
        view.setColor(color);
    }

    public void applyGeodesic(AMapPolyline view, boolean geodesic) {
        view.setGeodesic(geodesic);
    }

    public void applyZIndex(AMapPolyline view, float zIndex) {
        view.setZIndex(zIndex);
    }



}
