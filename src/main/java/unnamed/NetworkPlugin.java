/*
 * Web network plugin that reports network type NONE while this panel's device is offline, and
 * defers to the base Network answer otherwise.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;
import com.syteno.stencil.component.webview.jsbridge.api.Network;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

public class NetworkPlugin extends Network {

    private String devId;
    private String gwId;

    @Override
    public void initialize(Context context, TuyaWebView webView, Object[] paramObj) {
        mContext = context;
        // Device id is read from slot 1 and gateway id from slot 2. The presenter passes devId in
        // both slots.
        devId = (String) paramObj[1];
        gwId = (String) paramObj[2];
    }

    @Override
    public void getNetworkType(String param, CallBackContext callBackContext) {
        Result callBackResult = new Result();
        // The offline answer is sent right away, without querying the phone's network.
        if(!DeviceNetworkUtil.isDeviceOnline(devId)) {
            callBackResult.addData("type", "NONE");
            callBackContext.success(callBackResult);
        } else {
            super.getNetworkType(param, callBackContext);
        }
    }
}
