/*
 * Deprecated lookup of activity classes by key, which simply delegates to ActionRouter; the
 * instance stores no state.
 */
package com.syteno.stencil.utils;

import android.app.Activity;

import unnamed.ActionRouter;

@Deprecated
public class ActivityHashMap {

    public final static String ACTIVITY_SPEECH = "speech";
    private ActivityHashMap() {
    }

    /**
     * Holder-class singleton: mInstance is created when getInstance first touches this nested
     * class.
     */
    static class ActivityHashMapHolder {
        static final ActivityHashMap mInstance = new ActivityHashMap();

        private ActivityHashMapHolder() {
        }
    }

    public static ActivityHashMap getInstance() {
        return ActivityHashMapHolder.mInstance;
    }

    public Class<? extends Activity> getActivityClass(String key) {
        return ActionRouter.getInstance().getActivityClass(key);
    }

}
