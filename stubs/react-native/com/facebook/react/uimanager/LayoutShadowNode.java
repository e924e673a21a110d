// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout node of a view, kept while JS lays the panel out: its tag, its children's nodes, and
 * its size (here the width and height its style gives; no flexbox runs).
 */
public class LayoutShadowNode {
    private final List<LayoutShadowNode> children = new ArrayList<>();
    private LayoutShadowNode parent;
    private int reactTag;
    private float styleWidth = Float.NaN;
    private float styleHeight = Float.NaN;

    /**
     * Takes the view's props, before the view gets them: its layout (width, height) and the
     * node's own ReactProp setters.
     */
    public void updateProperties(ReadableMap props) {
        // Width and height must be numbers here; a percent string such as "50%", which React
        // Native accepts, fails the cast in getDouble.
        if (props.hasKey("width")) {
            styleWidth = (float) props.getDouble("width");
        }
        if (props.hasKey("height")) {
            styleHeight = (float) props.getDouble("height");
        }
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.hasKey(prop.name()) && method.getParameterTypes().length == 1) {
                try {
                    method.invoke(this, ViewManager.value(method.getParameterTypes()[0], prop, props, prop.name()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("prop " + prop.name(), e);
                }
            }
        }
    }

    /** Called after a layout pass on a node with updates, to hand its view what the layout made. */
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
    }

    public int getReactTag() {
        return reactTag;
    }

    public void setReactTag(int reactTag) {
        this.reactTag = reactTag;
    }

    public void addChildAt(LayoutShadowNode child, int index) {
        children.add(index, child);
        child.parent = this;
    }

    public int getChildCount() {
        return children.size();
    }

    public LayoutShadowNode getChildAt(int index) {
        return children.get(index);
    }

    public LayoutShadowNode getParent() {
        return parent;
    }

    /** No layout pass runs here: a node hands its view its updates once it is made. */
    public void markUpdated() {
    }

    public void markUpdateSeen() {
    }

    public float getStyleWidth() {
        return styleWidth;
    }

    public float getStyleHeight() {
        return styleHeight;
    }

    /**
     * With no style width this is 0; React Native gets the layout size from Yoga over the whole
     * tree.
     */
    public float getLayoutWidth() {
        return Float.isNaN(styleWidth) ? 0 : styleWidth;
    }

    public float getLayoutHeight() {
        return Float.isNaN(styleHeight) ? 0 : styleHeight;
    }
}
