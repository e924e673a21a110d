// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        // React Native returns native-backed maps and arrays here.
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
