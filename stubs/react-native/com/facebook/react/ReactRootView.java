// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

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

    public ReactRootView(Context context) {
        super(context);
    }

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

    public View createView(String componentName, ReadableMap props) {
        ViewManager viewManager = manager.getViewManager(componentName);
        viewManager.createShadowNodeInstance().updateProperties(props);
        View view = viewManager.createView(new ThemedReactContext(manager.getCurrentReactContext(), getContext()));
        view.setId(nextTag++);
        viewManager.updateProperties(view, props);
        addView(view);
        return view;
    }

    public void unmountReactApplication() {
        removeAllViews();
    }
}
