/*
 * Reports whether Google Play services are usable, returning true only for
 * ConnectionResult.SUCCESS. Any exception during the check yields false.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServiceChecker {

    public static boolean isGooglePlayAvailable(Context context) {
        boolean isGooglePlayAvailable = false;
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(context);
            // The raw status code is logged before the comparison.
            Log.d("Util", "google play service check status --->" + result);
            return (result == ConnectionResult.SUCCESS);
        } catch (Exception e) {
        }
        return isGooglePlayAvailable;
    }
}
