/*
 * Callback carrying one UserShareInfoBean, or an error code and message.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserShareInfoBean;

public interface IGetUserShareInfoCallback {
    void onSuccess(UserShareInfoBean userShareInfoBean);

    void onError(String code, String error);
}
