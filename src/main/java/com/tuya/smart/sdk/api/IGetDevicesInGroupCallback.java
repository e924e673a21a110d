/*
 * Callback carrying a group's candidate devices as GroupDeviceBean items, or an error code and
 * message.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Answer of a read of the devices a group may hold, those in it checked.
 */
public interface IGetDevicesInGroupCallback {
    void onSuccess(List<GroupDeviceBean> devices);

    void onError(String errorCode, String errorMessage);
}
