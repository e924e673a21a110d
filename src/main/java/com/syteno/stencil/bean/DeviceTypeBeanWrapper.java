/*
 * Passes a picked device type on for pairing. getIconUrl and getName read through to the wrapped
 * DeviceTypeBean.
 */
package com.syteno.stencil.bean;

/**
 * A device type picked for adding a device, handed from the home screen to the device-config part.
 * type is where it came from ("oem" for a type read from a scanned code).
 */
public class DeviceTypeBeanWrapper {
    /**
     * Is fixed at construction. A null typeBean makes getIconUrl and getName throw
     * NullPointerException.
     */
    private final DeviceTypeBean typeBean;
    /**
     * Holds where the type came from. It stays null unless setType is called.
     */
    private String type;

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconUrl() {
        return typeBean.getIconUrl();
    }

    public String getName() {
        return typeBean.getName();
    }
}
