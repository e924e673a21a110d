/*
 * Registers the map view type for React Native. Its instances are FrameLayouts created on the
 * Activity held by the manager.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * The map of a panel; markers, lines, polygons and circles are its children, made by the managers
 * it is given.
 */
public class AMapManager extends ViewGroupManager {
    private final Activity activity;

    public AMapManager(Activity activity, AMapMarkerManager markerManager, AMapPolylineManager polylineManager,
                      AMapPolygonManager polygonManager, AMapCircleManager circleManager) {
        // The Activity, not the React context, later becomes the view's context.
        this.activity = activity;
    }

    @Override
    public String getName() {
        // The name the JavaScript side uses to create this view.
        return "TYRCTMap";
    }

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        // Built on the stored Activity; the ThemedReactContext argument goes unused here.
        return new FrameLayout(activity);
    }
}
