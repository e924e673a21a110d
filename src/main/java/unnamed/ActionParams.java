/*
 * Carries one request to a provider. The provider and action names are fixed when it is built, and
 * a mutable map holds named arguments that callers fill with putParam and providers read back with
 * getParam.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class ActionParams {
    private HashMap<String, Object> params = new HashMap<String, Object>();


    private String providerName;
    private String actionName;


    public ActionParams(String providerName, String actionName) {
        this.providerName = providerName;
        this.actionName = actionName;
    }

    public String getProviderName() {
        return providerName;
    }


    public String getActionName() {
        return actionName;
    }


    public void putParam(String key, Object o) {
        params.put(key, o);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    /**
     * The Context sits in the same map under the key "context". So putParam("context", x) replaces
     * it, and getContext then casts x to Context.
     */
    public void setContext(Context context) {
        params.put("context", context);
    }

    public Context getContext() {
        return (Context) params.get("context");
    }
}
