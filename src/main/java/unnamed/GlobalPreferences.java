/*
 * Singleton over one private SharedPreferences file for app-wide string values. Keys that were
 * never written read back as the empty string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统一使用
 */
public class GlobalPreferences {

    private static GlobalPreferences instance;
    private SharedPreferences preferences;
    /**
     * 单例
     *
     * @param appContext : 使用Application的上下文,保证生命周期
     * @return GlobalPreferences
     */
    public static GlobalPreferences getInstance(Context appContext) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            instance = new GlobalPreferences(appContext);
        }
        return instance;
    }

    private GlobalPreferences(Context appContext) {
        if (preferences == null) {
            preferences = appContext.getSharedPreferences("preferences_global_key", Context.MODE_PRIVATE);
        }
    }

    public void putString(String key, String singleOpt) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, singleOpt);
        // apply makes the value visible to getString at once but writes it to disk later.
        editor.apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

}
