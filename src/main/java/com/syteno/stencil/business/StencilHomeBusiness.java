package com.syteno.stencil.business;

import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.bean.UpdateBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;

/**
 * The home area's cloud calls.
 */
public class StencilHomeBusiness extends Business {
    private static final String API_APP_UPDATE_CHECK = "tuya.m.app.update.check";

    /**
     * Asks for the newest app version on the calling thread; the result is null when there is
     * none.
     */
    public BusinessResult<UpdateBean> checkUpdate() {
        ApiParams apiParams = new ApiParams(API_APP_UPDATE_CHECK, "1.0");
        apiParams.putPostData("appVersion", GlobalConfig.getVersionName());
        apiParams.putPostData("platform", "android");
        return syncRequest(apiParams, UpdateBean.class);
    }
}
