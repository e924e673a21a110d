package com.syteno.stencil.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The app's own requests to the cloud for the logged-in user.
 */
public class StencilHomeBusiness extends Business {

    /** Asks the cloud to send a code to the phone number that is to be bound to the account. */
    public void getBindValidateCode(String countryCode, String phone, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("user.mobile.bind.code.send", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Binds the phone number to the account with the code sent to it. */
    public void bindCellphone(String countryCode, String phone, String code, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("user.mobile.bind", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        params.putPostData("code", code);
        asyncRequest(params, Boolean.class, listener);
    }
}
