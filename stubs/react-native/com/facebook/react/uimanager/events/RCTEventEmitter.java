// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/** Sends a view's event (topChange, ...) to the JS component of that view. */
public interface RCTEventEmitter extends JavaScriptModule {
    /**
     * Lacks React Native's receiveTouches method.
     */
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
