/*
 * Answers the page's getNetworkType action with an object whose type key is WIFI, MOBILE or NONE,
 * read from the system's active network.
 */
package com.syteno.stencil.component.webview.jsbridge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;

/**
 * JS bridge plugin that tells the page the phone's network type (WIFI, MOBILE or NONE).
 */
public class Network extends ApiPlugin {

    @Override
    public boolean execute(String action, String params, CallBackContext callback) {
        if ("getNetworkType".equals(action)) {
            getNetworkType(params, callback);
            return true;
        }
        // False makes the web view reply with an error for any other action.
        return false;
    }

    public void getNetworkType(String param, CallBackContext callBackContext) {
        String type = "NONE";
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both leave NONE; any connected type
        // other than Wi-Fi, e.g. Ethernet, is reported as MOBILE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        }
        Result result = new Result();
        result.addData("type", type);
        callBackContext.success(result);
    }
}
