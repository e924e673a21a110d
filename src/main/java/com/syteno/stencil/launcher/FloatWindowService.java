/*
 * Keeps the floating quick-switch window alive through a started service that cannot be bound.
 * Each start makes sure the small window exists, and destroying the service takes down whatever
 * FloatWindowManager is showing.
 */
package com.syteno.stencil.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the floating quick-switch window on screen: shows the small window when started and
 * removes both windows when stopped.
 */
public class FloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null leaves nothing to bind to, so the service runs only by being started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start must not add a second small window, so one is created only while none
        // shows.
        if (!FloatWindowManager.isWindowShowing()) {
            FloatWindowManager.createSmallWindow(getApplicationContext());
        }
        // START_STICKY has the system restart the service after killing it, which runs this method
        // again and brings the window back.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.removeBigWindow(getApplicationContext());
        FloatWindowManager.removeSmallWindow(getApplicationContext());
        super.onDestroy();
    }
}
