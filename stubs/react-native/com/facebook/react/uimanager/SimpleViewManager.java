// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.uimanager;

/** A view manager of a view without children. */
public abstract class SimpleViewManager extends ViewManager {
}
