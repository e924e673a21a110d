// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.uimanager;

/** The layout node of a view, kept while JS lays the panel out. */
public class LayoutShadowNode {
}
