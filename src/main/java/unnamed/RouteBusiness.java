/*
 * Wraps calls to other modules through the router. Each method builds ActionParams naming a
 * provider and an action, optionally attaching a context and named parameters. Methods that return
 * nothing fire the action with sendAction. Those returning a fragment or proxy call
 * syncGetInstance and cast the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

public class RouteBusiness extends ActionBusiness {

    public void checkGesturePassword(Context context, int id) {
        // Provider and action names are matched as literal strings, so they must stay spelled
        // exactly as the providers register them.
        ActionParams actionParams = new ActionParams("PersonalProvider", "checkGesturePasssword");
        // The id travels under the key requestId, which the provider must use to read it.
        actionParams.putParam("requestId", id);
        actionParams.setContext(context);
        sendAction(actionParams);
    }

    public void checkGuideScore(Context context) {
        ActionParams actionParams = new ActionParams("PersonalProvider", "checkGuideScore");
        actionParams.setContext(context);
        sendAction(actionParams);
    }

    public void addEnterAppMessage(Context context) {
        ActionParams actionParams = new ActionParams("PersonalProvider", "addEnterAppMessage");
        actionParams.setContext(context);
        sendAction(actionParams);
    }

    public BaseFragment newPersonalFragment() {
        ActionParams actionParams = new ActionParams("PersonalProvider", "newPersonalFragmentIntance");
        // The cast throws ClassCastException if the provider returns another type; a null result
        // comes back as null.
        return (BaseFragment) syncGetInstance(actionParams);
    }

    public void getMenuList() {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getMenuList");
        // No context is attached here, unlike most of the other sends.
        sendAction(actionParams);
    }

    public BaseFragment newSceneFragment() {
        ActionParams actionParams = new ActionParams("SceneProvider", "newSceneFragmentIntance");
        return (BaseFragment) syncGetInstance(actionParams);
    }

    public TuyaProxy newHomeSceneViewManager(Activity activity) {
        ActionParams actionParams = new ActionParams("SceneProvider", "newHomeSceneViewManager");
        actionParams.setContext(activity);
        return (TuyaProxy) syncGetInstance(actionParams);
    }

    public void afterToCategory(Activity activity, DeviceTypeBeanWrapper deviceTypeBeanWrapper) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "afterToCategory");
        actionParams.setContext(activity);
        // The wrapper travels under the key DeviceTypeBeanWrapper, which the provider must use to
        // read it.
        actionParams.putParam("DeviceTypeBeanWrapper", deviceTypeBeanWrapper);
        sendAction(actionParams);
    }

    public void addDevice(Activity activity) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "addDevice");
        actionParams.setContext(activity);
        sendAction(actionParams);
    }

    public void afterAddDevice(Activity activity, String devId) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "afterAddDev");
        actionParams.putParam("devId", devId);
        actionParams.setContext(activity);
        sendAction(actionParams);
    }
}
