/*
 * Reads online state from the device beans held by the Tuya SDK's device instance. A group is
 * resolved by looking up each member id there, so a member the SDK does not know counts as
 * offline.
 */
package com.syteno.stencil.utils;

import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Online state of devices and groups; a group stands for the devices it holds.
 */
public class DeviceUtils {

    public static boolean isDeviceOnline(DeviceBean deviceBean) {
        // getIsOnline is a Boolean, and comparing it with TRUE turns a null state into offline.
        return deviceBean != null && Boolean.TRUE.equals(deviceBean.getIsOnline());
    }

    /**
     * A group is online while one of its devices is.
     */
    public static boolean isGroupOnline(GroupBean groupBean) {
        // groupBean must not be null. A group without an id list counts as offline.
        List<String> devIds = groupBean.getDevIds();
        if (devIds == null) {
            return false;
        }
        for (String devId : devIds) {
            if (isDeviceOnline(TuyaUser.getDeviceInstance().getDev(devId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device that stands for the group: its first online device, else its first known one.
     */
    public static DeviceBean getDeviceFromGroup(GroupBean groupBean) {
        List<String> devIds = groupBean.getDevIds();
        if (devIds == null) {
            return null;
        }
        DeviceBean first = null;
        // Example: ids [a, b, c] with a unknown, b offline and c online give c. If c were offline
        // too, b would be returned.
        for (String devId : devIds) {
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
            if (deviceBean == null) {
                continue;
            }
            if (isDeviceOnline(deviceBean)) {
                return deviceBean;
            }
            if (first == null) {
                first = deviceBean;
            }
        }
        return first;
    }
}
