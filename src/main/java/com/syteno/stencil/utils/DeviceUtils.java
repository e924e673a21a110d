package com.syteno.stencil.utils;

import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Online state of devices and groups: a group is online while one of its member devices is, and
 * stands for the first online member (else the last member that is known).
 */
public class DeviceUtils {

    public static boolean isDeviceOnline(DeviceBean deviceBean) {
        return deviceBean != null && deviceBean.getIsOnline() != null && deviceBean.getIsOnline();
    }

    public static boolean isGroupOnline(GroupBean groupBean) {
        return isDeviceOnline(getDeviceFromGroup(groupBean));
    }

    public static DeviceBean getDeviceFromGroup(GroupBean groupBean) {
        DeviceBean found = null;
        List<String> devIds = groupBean.getDevIds();
        if (devIds != null) {
            for (String devId : devIds) {
                DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
                if (dev != null) {
                    found = dev;
                    if (isDeviceOnline(dev)) {
                        break;
                    }
                }
            }
        }
        return found;
    }
}
