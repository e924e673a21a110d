/*
 * Posts a log string as the "data" field to the online dot-log endpoint, version "1.0", with a
 * session required, and asynchronously hands the Boolean result to the listener.
 */
package com.syteno.stencil.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

public class DotBussiness extends Business {
    private static String API_ATOP_ONLINE_DOT_LOG = "atop.online.dot.log";

    public void updateDotLog(String dotlog, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_ATOP_ONLINE_DOT_LOG, "1.0");
        apiParams.putPostData("data", dotlog);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
