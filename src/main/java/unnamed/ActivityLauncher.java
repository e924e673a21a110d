/*
 * Starts an activity with a custom enter animation and can finish the caller as well; nothing
 * happens when the caller is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

public class ActivityLauncher extends ActivityUtils {
    public static void startActivityWithTransition(Activity act, Class<? extends Activity> clz, Intent intent, int enterAnim, boolean needFinish) {

        if (act != null) {
            // The intent must be non-null whenever act is present, because its target class is set
            // here.
            intent.setClass(act, clz);
            act.startActivity(intent);

            if (needFinish) {
                act.finish();
            }
            ActivityUtils.overridePendingTransition(act, enterAnim);
        }

    }
}
