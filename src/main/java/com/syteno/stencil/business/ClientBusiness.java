/*
 * Builds the client's registration requests to the cloud. Each method fills an ApiParams with an
 * API name, version "1.0" and post data, marks it as needing the user's session, and hands it to
 * the inherited asyncRequest. registerDevice passes no listener, so nothing reports its outcome.
 * The other two methods name the class the reply is read as and pass the caller's listener
 * through.
 */
package com.syteno.stencil.business;

import com.syteno.stencil.bean.DevVirtualAdd;
import com.syteno.stencil.bean.scan.ScanBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The client's registrations with the cloud.
 */
public class ClientBusiness extends Business {
    /**
     * Push registration is the only API name kept as a constant; the other methods write theirs
     * inline.
     */
    private static final String API_PUSH_REGISTER = "tuya.m.device.push.register";

    /**
     * Registers this phone for the user's pushes: its alias (or GCM token), whether it reads
     * Chinese (1) or not (0), the push service's device token and the channel ("umeng", "gcm").
     */
    public void registerDevice(String alias, int isZh, String deviceToken, String type) {
        ApiParams apiParams = new ApiParams(API_PUSH_REGISTER, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("alias", alias);
        apiParams.putPostData("isZh", isZh);
        apiParams.putPostData("deviceToken", deviceToken);
        apiParams.putPostData("type", type);
        // No reply class or listener is given, so a failed registration goes unnoticed here.
        asyncRequest(apiParams);
    }

    /** Adds a virtual device of the product to the account. */
    public void addVirtualDev(String productId, String token, ResultListener<DevVirtualAdd> listener) {
        ApiParams params = new ApiParams("tuya.m.device.virtual.add", "1.0");
        params.setSessionRequire(true);
        params.putPostData("productId", productId);
        params.putPostData("token", token);
        // The reply is read as a DevVirtualAdd and goes to listener.
        asyncRequest(params, DevVirtualAdd.class, listener);
    }

    /** Asks the cloud what a scanned code means. */
    public void parseScanResult(String code, ResultListener<ScanBean> listener) {
        ApiParams params = new ApiParams("tuya.m.qrcode.parse", "1.0");
        params.setSessionRequire(true);
        params.putPostData("code", code);
        // The code is sent as given, and the cloud's reading of it comes back as a ScanBean.
        asyncRequest(params, ScanBean.class, listener);
    }
}
