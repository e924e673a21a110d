/*
 * Registers the polygon view type for React Native. Each instance is a FrameLayout on the themed
 * context.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * A polygon of a panel's map.
 */
public class AMapPolygonManager extends ViewGroupManager {

    public AMapPolygonManager(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        // The name the JavaScript side uses to create this view.
        return "TYRCTMapPolygon";
    }

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return new FrameLayout(context);
    }
}
