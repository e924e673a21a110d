// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.bridge;

/** A JS function handed to a native module's method, called back once with its results. */
public interface Callback {
    void invoke(Object... args);
}
