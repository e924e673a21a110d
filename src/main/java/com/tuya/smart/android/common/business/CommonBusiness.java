/*
 * updateLog sends the text as the post field log of API version 1.0, and the listener gets the
 * cloud's answer.
 */
package com.tuya.smart.android.common.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The SDK's common cloud calls: sending a log (a crash report) to the cloud.
 */
public class CommonBusiness extends Business {
    private static final String API_APP_LOG = "atop.online.app.log";

    public void updateLog(String log, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_APP_LOG, "1.0");
        apiParams.putPostData("log", log);
        // The reply is parsed as Boolean before it reaches the listener.
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
