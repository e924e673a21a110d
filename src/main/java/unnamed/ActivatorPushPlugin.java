/*
 * Bridges web-view JavaScript actions to native pairing. Each recognized action name closes the
 * current screen with onBackPressed and then broadcasts a configuration type through
 * ConfigTypeEventSender. initialize must run before execute, because it stores the Activity that
 * every handler uses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

public class ActivatorPushPlugin extends ApiPlugin {
    private Activity activity;

    @Override
    public void initialize(Context mContext, TuyaWebView tuyaWebView, Object[] objects) {
        this.mContext = mContext;
        // Expects the second element of objects to be an Activity. A different type throws
        // ClassCastException, and an array shorter than two throws an index error.
        activity = (Activity) objects[1];
    }

    @Override
    public boolean execute(String s, String s1, final CallBackContext callback) {
        // Returns true only for the AP action. EZ and BLE still run their handler, and any unknown
        // name does nothing and falls through to false.
        if ("pushActivatorAPModeView".equals(s)) {
            openApActivator();
        } else {
            // only the AP action is reported as handled
            if ("pushActivatorEZModeView".equals(s)) {
                openEzActivator();
            } else if ("pushBLEActivatorView".equals(s)) {
                openBleActivator();
            }
            return false;
        }
        return true;
    }

    /**
     * Sends the EZ type, not a separate BLE type, so its result is the same as openEzActivator.
     */
    private void openBleActivator() {
        activity.onBackPressed();
        ConfigTypeEventSender.sendConfigType(TuyaConfigTypeEnum.EZ);
    }

    private void openApActivator() {
        activity.onBackPressed();
        ConfigTypeEventSender.sendConfigType(TuyaConfigTypeEnum.AP);
    }

    private void openEzActivator() {
        activity.onBackPressed();
        ConfigTypeEventSender.sendConfigType(TuyaConfigTypeEnum.EZ);
    }
}
