// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.bridge;

/** A JS-side module that native code calls through ReactContext.getJSModule. */
public interface JavaScriptModule {
}
