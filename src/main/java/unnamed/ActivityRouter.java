/*
 * Holds the merged activity-class table of all registered providers. ProviderRegistry fills it and
 * ActionRouter.getActivityClass reads it; an unknown key returns null.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.IRouter;

import java.util.HashMap;
import java.util.Map;

public class ActivityRouter implements IRouter {


    private final Map<String, Class<? extends Activity>> activityRouter = new HashMap<String, Class<? extends Activity>>(40);

    public void registerActivities(Map<String, Class<? extends Activity>> router) {
        // With putAll, a later provider's route replaces an earlier one that has the same key.
        activityRouter.putAll(router);
    }

    public Class<? extends Activity> getActivityClass(String key) {
        return activityRouter.get(key);
    }
}
