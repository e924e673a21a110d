/*
 * On start, registers one ActivityLifecycleCallbacks that keeps Constant up to date with the live
 * activities and the resumed one. It forwards created, started, stopped and destroyed events to
 * every CrossActivityLifecycleCallback added through registerCrossActivityLifecycleCallback.
 * Resume and pause only update Constant and are not forwarded. A callback registered later misses
 * the events that have already happened.
 */
package com.syteno.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.router.RouterApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base that hands the activity lifecycle on to the registered cross-activity callbacks
 * and keeps the activity list that Constant reads.
 */
public abstract class SmartApplication extends RouterApp {

    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    /**
     * Each event iterates over a copy, so a callback may register another one without disturbing
     * the loop in progress.
     */
    private final List<CrossActivityLifecycleCallback> callbacks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added before the callbacks run, so they already find the new activity in
                // Constant.activities.
                Constant.activities.add(activity);
                for (CrossActivityLifecycleCallback c : new ArrayList<>(callbacks)) {
                    c.onCreated(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (CrossActivityLifecycleCallback c : new ArrayList<>(callbacks)) {
                    c.onStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Example: going from A to B, A pauses and clears foreActivity, then B resumes and
                // sets it; between the two, foreActivity is null.
                Constant.foreActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only if the pausing activity is the one recorded, so a late pause of
                // another activity cannot erase the current one.
                if (Constant.foreActivity == activity) {
                    Constant.foreActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (CrossActivityLifecycleCallback c : new ArrayList<>(callbacks)) {
                    c.onStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed before the callbacks run, matching the order of the add in
                // onActivityCreated.
                Constant.activities.remove(activity);
                for (CrossActivityLifecycleCallback c : new ArrayList<>(callbacks)) {
                    c.onDestroyed(activity);
                }
            }
        });
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        callbacks.add(callback);
    }
}
