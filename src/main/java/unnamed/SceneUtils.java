/*
 * Static helpers for scene screens: one turns a comparison operator into a localized label using
 * the application's resources, and the other reads a string from the application's manifest
 * meta-data.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;

public class SceneUtils {
    public static String getOperatorLabel(String choosedOperator) {
        String chooseValue = "";
        // "==", ">" and "<" become localized labels. Any other operator is returned as given, so
        // ">=" stays ">=".
        switch (choosedOperator) {
            case "==":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_equal);
                break;
            case ">":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_morethan);
                break;
            case "<":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_lessthan);
                break;
            default:
                chooseValue = choosedOperator;
        }
        return chooseValue;
    }

    public static String getMetaData(String metaKey, Context context) {
        String key = "";
        // If the lookup throws, including when there is no meta-data bundle, the stack trace is
        // printed and "" is returned. A key that is absent from the bundle yields null.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            key = bundle.getString(metaKey);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }
}
