// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one JS bundle with the packages added to it. Here no JS engine runs the bundle: starting
 * makes the React context, then every native module and view manager of every package, as the
 * bridge does before the bundle runs; the JS side is the caller of getNativeModule and of the
 * root view's createView.
 */
public class ReactInstanceManager {
    private final Application application;
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private ReactApplicationContext reactContext;

    ReactInstanceManager(Application application, String jsBundleFile, List<ReactPackage> packages) {
        this.application = application;
        this.jsBundleFile = jsBundleFile;
        this.packages = packages;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    /**
     * Builds everything at once on the calling thread, and no JS bundle is ever loaded; React
     * Native builds the context in the background and then runs the bundle.
     */
    void createReactContextIfNeeded() {
        if (reactContext != null) {
            return;
        }
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
        reactContext.setActive(true);
    }

    public NativeModule getNativeModule(String name) {
        for (NativeModule module : nativeModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    public ViewManager getViewManager(String name) {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(name)) {
                return manager;
            }
        }
        throw new IllegalArgumentException("no view manager " + name);
    }

    public List<ViewManager> getViewManagers() {
        return new ArrayList<>(viewManagers);
    }

    /** No JS runs here, so nothing listens for the host's resume, pause or end. */
    public void onHostResume(Activity activity) {
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
    }

    public void destroy() {
        if (reactContext != null) {
            reactContext.setActive(false);
            for (NativeModule module : nativeModules) {
                module.onCatalystInstanceDestroy();
            }
        }
    }

    public static class Builder {
        private Application application;
        private String jsBundleFile;
        private final List<ReactPackage> packages = new ArrayList<>();

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            this.jsBundleFile = jsBundleFile;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        /**
         * The state is ignored here; React Native starts the instance in this lifecycle state.
         */
        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            return this;
        }

        /**
         * Nothing is checked here; React Native's builder throws when no application has been set.
         */
        public ReactInstanceManager build() {
            return new ReactInstanceManager(application, jsBundleFile, packages);
        }
    }
}
