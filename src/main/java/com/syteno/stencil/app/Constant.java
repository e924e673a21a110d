/*
 * The package-private fields are written only by SmartApplication in the same package; other code
 * reads them through the two public methods.
 */
package com.syteno.stencil.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, fed by SmartApplication's lifecycle callbacks.
 */
public class Constant {
    static final List<Activity> activities = new ArrayList<>();
    static Activity foreActivity;

    /**
     * The activity in the foreground, or null when the app is in the background.
     */
    public static Activity getForeActivity() {
        return foreActivity;
    }

    /**
     * Finishes every live activity.
     */
    public static void finishActivity() {
        // Iterates over a copy because onActivityDestroyed removes from this same list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
