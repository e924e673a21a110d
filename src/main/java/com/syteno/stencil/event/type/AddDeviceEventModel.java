/*
 * Immutable pair of a source string and a device, filled by EventSender.sendAddDeviceEvent, which
 * takes the two in the opposite order.
 */
package com.syteno.stencil.event.type;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device was added to the account; source tells which screen added it ("1" the home screen).
 */
public class AddDeviceEventModel {
    private final String source;
    private final DeviceBean bean;

    public AddDeviceEventModel(String source, DeviceBean bean) {
        this.source = source;
        this.bean = bean;
    }

    public String getSource() {
        return source;
    }

    public DeviceBean getBean() {
        return bean;
    }
}
