/*
 * Registers the text-path element under its JS name, giving each element a plain View and a
 * TextPathShadowNode as its layout node.
 */
package unnamed;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * A text of an SVG drawing, along a path or on one line: its layout node (TextPathShadowNode) is
 * drawn by the drawing's node; its view stands in the drawing for its touches.
 */
public class TextPathViewManager extends SimpleViewManager {
    @Override
    public String getName() {
        // JS creates this element by this exact name.
        return "TYRCTTextPath";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }

    @Override
    public TextPathShadowNode createShadowNodeInstance() {
        return new TextPathShadowNode();
    }
}
