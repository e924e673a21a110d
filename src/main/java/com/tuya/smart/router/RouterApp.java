/*
 * Keeps the running application in a static field set in onCreate, so getInstance returns null
 * until then; subclasses must implement initRoute to register routes on the router.
 */
package com.tuya.smart.router;

import android.support.multidex.MultiDexApplication;

import unnamed.ActionRouter;

public abstract class RouterApp extends MultiDexApplication {

    private static RouterApp context;

    public static RouterApp getInstance() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public abstract void initRoute(ActionRouter router);
}
