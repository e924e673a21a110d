/*
 * Maps a string key to an Activity class that callers can start.
 */
package com.tuya.smart.router;

import android.app.Activity;

/**
 * Looks up the Activity class registered under a route key.
 */
public interface IRouter {
    Class<? extends Activity> getActivityClass(String key);
}
