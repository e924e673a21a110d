/*
 * Asks the provider registered as MeshProvider, through a synchronous router call, for a new mesh
 * view manager bound to the given activity, and returns it cast to TuyaProxy.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;

public class MeshRouter extends ActionBusiness {
    public TuyaProxy getMeshViewManager(Activity context) {
        ActionParams actionParams = new ActionParams("MeshProvider", "newMeshViewManager");
        actionParams.setContext(context);
        return (TuyaProxy) syncGetInstance(actionParams);
    }
}
