package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (com.facebook): the served facebook-login 4.42.0 cannot sign in
 * here, since its login dialog and its Graph requests need facebook.com.
 * Initialising keeps the application context.
 */
public class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        // Only keeps the context; the SDK also loads the app id.
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
