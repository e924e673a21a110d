/*
 * Fetches URL strings from a router provider by action name, passing a title parameter. Each
 * method returns the result of syncRequest directly, so the caller gets the string as the return
 * value instead of through a listener.
 */
package unnamed;

import com.tuya.smart.router.ActionBusiness;

public class PersonalUrlBusiness extends ActionBusiness {
    public String getEchoUrl(String title) {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getEchoUrl");
        actionParams.putParam("title", title);
        return syncRequest(actionParams, String.class);
    }

    public String getGoogleUrl(String title) {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getGoogleUrl");
        actionParams.putParam("title", title);
        return syncRequest(actionParams, String.class);
    }

}
