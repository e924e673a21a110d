/*
 * Callback carrying one product's devices as GroupDeviceBean items, for choosing members before a
 * group exists.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Answer of a read of the account's devices of one product, which a new group may hold.
 */
public interface IGetDevsFromGroupByPidCallback {
    void onSuccess(List<GroupDeviceBean> devices);

    void onError(String errorCode, String errorMessage);
}
