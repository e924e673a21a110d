// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReadableMap;

/** The layout node of a view, kept while JS lays the panel out. */
public class LayoutShadowNode {
    private float styleWidth = Float.NaN;
    private float styleHeight = Float.NaN;

    /** Takes the view's layout props (width, height), before the view gets its own props. */
    public void updateProperties(ReadableMap props) {
        if (props.hasKey("width")) {
            styleWidth = (float) props.getDouble("width");
        }
        if (props.hasKey("height")) {
            styleHeight = (float) props.getDouble("height");
        }
    }

    public float getStyleWidth() {
        return styleWidth;
    }

    public float getStyleHeight() {
        return styleHeight;
    }
}
