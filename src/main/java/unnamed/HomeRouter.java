/*
 * Sends a router action, asking the provider registered as HomeProvider to open the home activity
 * with the caller's context.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;

public class HomeRouter extends ActionBusiness {
    private static String providerName = "HomeProvider";

    /**
     * 主页
     */
    public void gotoHome(Context context) {
        ActionParams actionParams = new ActionParams(providerName, "gotoHomeActivity");
        actionParams.setContext(context);
        sendAction(actionParams);
    }
}
