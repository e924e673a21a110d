/*
 * Gets manager objects from a router provider by action name, passing the activity as context, and
 * returns them cast to the proxy type. Both calls go through syncGetInstance, so the instance
 * comes back as the return value rather than through a listener. A result of any other type makes
 * the cast throw.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;

public class MeshBusiness extends ActionBusiness {

    public TuyaProxy getPanelManager(Activity activity) {
        ActionParams actionParams = new ActionParams("MeshProvider", "newMeshPanelManager");
        actionParams.setContext(activity);
        return (TuyaProxy) syncGetInstance(actionParams);
    }

    public TuyaProxy getMoreManager(Activity activity) {
        ActionParams actionParams = new ActionParams("MeshProvider", "newMeshMoreManager");
        actionParams.setContext(activity);
        return (TuyaProxy) syncGetInstance(actionParams);
    }
}
