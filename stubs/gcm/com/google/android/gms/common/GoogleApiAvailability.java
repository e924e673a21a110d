// Stand-in for Google Play services (play-services-base, not served): not the real service.
package com.google.android.gms.common;

import android.content.Context;

/** Whether Google Play services can be used: the GCM stand-in beside it always can. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS; the real check can report Play services missing or outdated.
        return ConnectionResult.SUCCESS;
    }
}
