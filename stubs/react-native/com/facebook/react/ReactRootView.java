// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The view a JS app is drawn into. startReactApplication starts the instance with the app's
 * launch options; createView makes the native view of a JS component with its props, as the
 * bundle's render does.
 */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager manager;
    private String moduleName;
    private Bundle launchOptions;
    private int nextTag = 1;
    private final Map<View, LayoutShadowNode> nodes = new HashMap<>();

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * Only builds the context; React Native also attaches this view and starts the JS app named by
     * moduleName.
     */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle launchOptions) {
        this.manager = manager;
        this.moduleName = moduleName;
        this.launchOptions = launchOptions;
        manager.createReactContextIfNeeded();
    }

    public String getJSModuleName() {
        return moduleName;
    }

    public Bundle getAppProperties() {
        return launchOptions;
    }

    /**
     * Makes a component's view with its props and its children's views (made before it, as JS
     * renders), its layout node holding theirs; then the node hands its view what it made.
     */
    public View createView(String componentName, ReadableMap props, View... children) {
        // React Native's ReactRootView has no createView; there its UI manager makes the views as
        // JS renders.
        ViewManager viewManager = manager.getViewManager(componentName);
        LayoutShadowNode node = viewManager.createShadowNodeInstance();
        node.setReactTag(nextTag);
        node.updateProperties(props);
        View view = viewManager.createView(new ThemedReactContext(manager.getCurrentReactContext(), getContext()));
        view.setId(nextTag++);
        viewManager.updateProperties(view, props);
        for (int i = 0; i < children.length; i++) {
            removeView(children[i]);
            node.addChildAt(nodes.get(children[i]), i);
            ((ViewGroupManager) viewManager).addView((ViewGroup) view, children[i], i);
        }
        nodes.put(view, node);
        node.onCollectExtraUpdates(new UIViewOperationQueue(view, viewManager));
        addView(view);
        return view;
    }

    /**
     * Only drops the child views; React Native also detaches the view from its instance manager.
     */
    public void unmountReactApplication() {
        removeAllViews();
    }
}
