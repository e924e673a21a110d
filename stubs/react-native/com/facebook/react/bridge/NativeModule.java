// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.bridge;

/** A native module the panel's JS calls by name. */
public interface NativeModule {
    String getName();

    void onCatalystInstanceDestroy();
}
