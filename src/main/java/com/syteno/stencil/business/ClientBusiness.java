package com.syteno.stencil.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The client's registrations with the cloud.
 */
public class ClientBusiness extends Business {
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
        asyncRequest(apiParams);
    }
}
