/*
 * Registers the marker view type for React Native, and backs each instance with a FrameLayout on
 * the themed context.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * A marker of a panel's map; its children are what the marker shows.
 */
public class AMapMarkerManager extends ViewGroupManager {

    @Override
    public String getName() {
        // The name the JavaScript side uses to create this view.
        return "TYRCTMapMarker";
    }

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return new FrameLayout(context);
    }
}
