// Stand-in for Google Play services (play-services-base, not served): not the real service.
package com.google.android.gms.common;

/** Results of the Play services check. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
