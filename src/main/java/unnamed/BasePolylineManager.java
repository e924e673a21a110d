/*
 * Registers the React view manager for the map polyline and leaves the view and every prop to a
 * map-family subclass. createViewInstance delegates to createPolylineView. React calls each
 * annotated setter when the JS side sets coordinates, geodesic, strokeColor, strokeWidth or
 * zIndex. Display metrics are read once at construction for subclasses.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * The map polyline component of a panel; each map family makes its own polyline view.
 */
public abstract class BasePolylineManager extends ViewGroupManager {
    protected final DisplayMetrics displayMetrics;

    public BasePolylineManager(ReactApplicationContext reactContext) {
        displayMetrics = reactContext.getResources().getDisplayMetrics();
    }

    @Override
    public String getName() {
        // The JS component name. It differs from the circle's, so both managers can sit in one
        // package.
        return "TYRCTMapPolyline";
    }

    public abstract ViewGroup createPolylineView(ThemedReactContext context);

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return createPolylineView(context);
    }

    @ReactProp(name = "coordinates")
    public abstract void setCoordinate(ViewGroup group, ReadableArray coordinates);

    @ReactProp(name = "geodesic")
    public abstract void setGeodesic(ViewGroup group, boolean geodesic);

    @ReactProp(name = "strokeColor")
    public abstract void setStrokeColor(ViewGroup group, int color);

    @ReactProp(name = "strokeWidth")
    public abstract void setStrokeWidth(ViewGroup group, float width);

    @ReactProp(name = "zIndex")
    public abstract void setZIndex(ViewGroup group, float zIndex);
}
