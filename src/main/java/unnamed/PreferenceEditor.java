/*
 * Writes strings to a named private SharedPreferences file, reusing one Editor that the
 * constructor creates for every write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceEditor {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceEditor(){

    }

    public PreferenceEditor(Context context, String prefsName) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void putString(String key, String value) {
        // commit writes synchronously, and its success flag is ignored.
        editor.putString(key, value).commit();
    }

}
