/*
 * Callback carrying the share information this user received, or an error code and message.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

public interface IGetReceivedShareInfoCallback {
    void onSuccess(UserReceivedShareInfoBean userReceivedShareInfoBean);

    void onError(String code, String error);
}
