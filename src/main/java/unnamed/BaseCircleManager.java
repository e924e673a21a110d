/*
 * Registers the React view manager for the map circle and leaves the view and its props to a
 * map-family subclass. createViewInstance delegates to createCircleView. React calls each
 * annotated setter when the JS side sets center, fillColor, radius, strokeColor, strokeWidth or
 * zIndex. The display metrics are read once at construction for subclasses to use.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * The map circle component of a panel; each map family makes its own circle view.
 */
public abstract class BaseCircleManager extends ViewGroupManager {
    protected final DisplayMetrics displayMetrics;

    public BaseCircleManager(ReactApplicationContext reactContext) {
        displayMetrics = reactContext.getResources().getDisplayMetrics();
    }

    @Override
    public String getName() {
        // The JS side must use this name for the component. It differs from the polyline
        // manager's, so both can be registered together.
        return "TYRCTMapCircle";
    }

    public abstract ViewGroup createCircleView(ThemedReactContext context);

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return createCircleView(context);
    }

    @ReactProp(name = "center")
    public abstract void setCenter(ViewGroup group, ReadableMap center);

    @ReactProp(name = "fillColor")
    public abstract void setFillColor(ViewGroup group, int color);

    @ReactProp(name = "radius")
    public abstract void setRadius(ViewGroup group, double radius);

    @ReactProp(name = "strokeColor")
    public abstract void setStrokeColor(ViewGroup group, int color);

    @ReactProp(name = "strokeWidth")
    public abstract void setStrokeWidth(ViewGroup group, float width);

    @ReactProp(name = "zIndex")
    public abstract void setZIndex(ViewGroup group, float zIndex);
}
