/*
 * Callback carrying the share members as DevShareUserBean items, or an error code and message.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

/**
 * The members a device or a group is shared with.
 */
public interface IQueryGroupShareUserListCallback {
    void onSuccess(List<DevShareUserBean> shareUserBeen);

    void onError(String code, String error);
}
