// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.common;

/** Where the host activity stands when the panel is built. */
public enum LifecycleState {
    /**
     * React Native also has BEFORE_CREATE and RESUMED.
     */
    BEFORE_RESUME
}
