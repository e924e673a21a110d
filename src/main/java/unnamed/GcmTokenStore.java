/*
 * Saves the push token in the private preferences file "GcmPreference". init must be called before
 * saveToken, since prefs stays null until then.
 */
package unnamed;

import android.content.Context;

public class GcmTokenStore {

    private static String tokenKey = "PREFS_TOKEN";

    private static PreferenceEditor prefs;

    public static void init(Context context) {
        prefs = new PreferenceEditor(context, "GcmPreference");
    }

    public static void saveToken(String token) {
        prefs.putString(tokenKey, token);
    }


}
