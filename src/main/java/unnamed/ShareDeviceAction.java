/*
 * Asks the router's ShareProvider to run addShare for the given shared device model, using the
 * activity as context.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;
import com.tuya.smart.router.ActionBusiness;

public class ShareDeviceAction extends ActionBusiness {

    public void shareDevice(Activity activity, SharedDeviceStatusBean model) {
        ActionParams actionParams = new ActionParams("ShareProvider", "addShare");
        actionParams.setContext(activity);
        actionParams.putParam("shareddevicemodel", model);
        sendAction(actionParams);
    }

}
