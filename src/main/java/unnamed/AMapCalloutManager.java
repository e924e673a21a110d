/*
 * Registers a React Native view type under the name returned by getName, and backs each instance
 * with a plain FrameLayout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * The callout a marker of a panel's map opens.
 */
public class AMapCalloutManager extends ViewGroupManager {

    @Override
    public String getName() {
        // The JavaScript side refers to views by this exact string.
        return "TYRCTMapCallout";
    }

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return new FrameLayout(context);
    }
}
