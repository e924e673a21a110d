/*
 * Registers the clip-group native view for React Native. The view is a plain FrameLayout, and the
 * bitmap its shadow node produces is shown as the view's background.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * An SVG drawing: its layout node (ClipGroupShadowNode) draws the SVG elements inside it into a
 * bitmap, which its view shows.
 */
public class ClipGroupViewManager extends ViewGroupManager {
    @Override
    public String getName() {
        // The name React Native code uses to refer to this component.
        return "TYRCTClipGroup";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    @Override
    public ClipGroupShadowNode createShadowNodeInstance() {
        return new ClipGroupShadowNode();
    }

    @Override
    public void updateExtraData(View view, Object bitmap) {
        // Each new bitmap from the shadow node replaces the previous background.
        view.setBackground(new BitmapDrawable(view.getResources(), (Bitmap) bitmap));
    }
}
