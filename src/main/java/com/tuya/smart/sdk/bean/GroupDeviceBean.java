/*
 * Wraps a DeviceBean reference, not a copy, with a checked flag that starts false; toggling the
 * flag never touches the device itself.
 */
package com.tuya.smart.sdk.bean;

/**
 * A device offered for a group, checked when it is (to be) in the group.
 */
public class GroupDeviceBean {
    private DeviceBean deviceBean;
    private boolean checked;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
