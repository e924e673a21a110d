// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

/** A view manager of a view that holds the views of its JS children. */
public abstract class ViewGroupManager extends ViewManager {
    public void addView(ViewGroup parent, View child, int index) {
        parent.addView(child, index);
    }
}
