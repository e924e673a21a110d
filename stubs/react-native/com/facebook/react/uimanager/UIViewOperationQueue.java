// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.uimanager;

import android.view.View;

/** The updates a layout node hands to its view; here each goes to the view at once. */
public class UIViewOperationQueue {
    private final View view;
    private final ViewManager viewManager;

    public UIViewOperationQueue(View view, ViewManager viewManager) {
        this.view = view;
        this.viewManager = viewManager;
    }

    /** Hands a node's extra data (its drawing, ...) to its view through the view's manager. */
    public void enqueueUpdateExtraData(int reactTag, Object extraData) {
        // Applies only to this one view, and at once; React Native queues the update by tag.
        if (view.getId() == reactTag) {
            viewManager.updateExtraData(view, extraData);
        }
    }
}
