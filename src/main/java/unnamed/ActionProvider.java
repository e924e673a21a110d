/*
 * Base class for providers that handle actions sent through ActionRouter, keyed by getKey. Every
 * action method has a default that does nothing or returns null, and subclasses override the ones
 * they need. Activity routes that a subclass adds are copied into the shared ActivityRouter once,
 * when the provider is registered.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.tuya.smart.router.ActionBusiness;

import java.util.HashMap;
import java.util.Map;

public abstract class ActionProvider {

    Map<String, Class<? extends Activity>> activityHashMap = new HashMap<String, Class<? extends Activity>>();

    public ActionProvider() {
        // This call runs before any subclass field initializer or constructor body, so an override
        // of loadActivityRouter must not rely on the subclass's own fields. activityHashMap is
        // already set, because the base class initializes it first.
        loadActivityRouter();
    }

    protected void loadActivityRouter() {

    }


    protected Map<String, Class<? extends Activity>> getActivityRouter() {
        return activityHashMap;
    }


    protected void addActivityRouter(String key, Class<? extends Activity> clz) {
        activityHashMap.put(key, clz);
    }

    public abstract String getKey();

    public Object getInstance(ActionParams params) {
        return null;
    }

    public ActionResponse invokeActionWithResult(ActionParams params){
            return null;
    }

    public void invokeAction(ActionParams params) {
        Log.d(params.getProviderName(), params.getActionName());
    }

    /**
     * The default never calls the listener, so an async caller gets no reply unless the subclass
     * overrides this.
     */
    public void invokeActionWithResult(ActionParams params, ActionBusiness.ActionResponseListener listener) {
    }

}
