/*
 * Creates AMapCircle views for React Native and applies circle props to them. Each ViewGroup-typed
 * override required by BaseCircleManager casts the view to AMapCircle and delegates to the
 * matching typed apply method. Each of those logs the call and pushes the value onto the view.
 * Stroke width is the one value converted on the way, scaled by the displayMetrics field inherited
 * from the base class.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.model.LatLng;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.amap.AMapCircle;

public class AMapCircleManager extends BaseCircleManager {

    public AMapCircleManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    // The base class works on ViewGroup; these forward to the AMapCircle-typed setters below.
    @Override
    public ViewGroup createCircleView(ThemedReactContext context) {
        // Both creation paths build a fresh AMapCircle per call, so every circle element on the JS
        // side gets its own view.
        return createCircle(context);
    }

    @Override
    public View createViewInstance(ThemedReactContext context) {
        return createCircle(context);
    }

    @Override
    public void setCenter(ViewGroup group, ReadableMap map) {
        // The cast throws ClassCastException if a view not made by createCircle is passed in.
        applyCenter((AMapCircle) group, map);
    }

    @Override
    public void setFillColor(ViewGroup group, int i) {
        applyFillColor((AMapCircle) group, i);
    }

    @Override
    public void setRadius(ViewGroup group, double d) {
        applyRadius((AMapCircle) group, d);
    }

    @Override
    public void setStrokeColor(ViewGroup group, int i) {
        applyStrokeColor((AMapCircle) group, i);
    }

    @Override
    public void setStrokeWidth(ViewGroup group, float f) {
        applyStrokeWidth((AMapCircle) group, f);
    }

    @Override
    public void setZIndex(ViewGroup group, float f) {
        applyZIndex((AMapCircle) group, f);
    }

    public AMapCircle createCircle(ThemedReactContext context) {
        return new AMapCircle(context);
    }

    public void applyCenter(AMapCircle view, ReadableMap center) {
        L.d("AMapCircleManager ggg","setCenter");
        // The map must carry numeric latitude and longitude entries, read in the (latitude,
        // longitude) order that LatLng's constructor expects.
        view.setCenter(new LatLng(center.getDouble("latitude"), center.getDouble("longitude")));
    }

    public void applyRadius(AMapCircle view, double radius) {
        L.d("AMapCircleManager ggg","setRadius");
        view.setRadius(radius);
    }

    public void applyStrokeWidth(AMapCircle view, float widthInPoints) {
        L.d("AMapCircleManager ggg","setStrokeWidth");
        // Converts density-independent points to physical pixels, e.g. 2 points at density 3.0
        // gives a stroke of 6 px.
        float widthInScreenPx = widthInPoints * displayMetrics.density;
        view.setStrokeWidth(widthInScreenPx);
    }

    public void applyFillColor(AMapCircle view, int color) {
        L.d("AMapCircleManager ggg","setFillColor");
        view.setFillColor(color);
    }

    public void applyStrokeColor(AMapCircle view, int color) {
        L.d("AMapCircleManager ggg","setStrokeColor");
        view.setStrokeColor(color);
    }

    public void applyZIndex(AMapCircle view, float zIndex) {
        L.d("AMapCircleManager ggg","setZIndex");
        view.setZIndex(zIndex);
    }

}
