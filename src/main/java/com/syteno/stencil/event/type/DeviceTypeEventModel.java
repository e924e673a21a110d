/*
 * Immutable event carrying the chosen device type's wrapper together with the asking screen's
 * source string; both are fixed at construction and read back through the getters.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

/**
 * A device type was picked for adding a device; source tells which screen asked ("1" the home
 * screen).
 */
public class DeviceTypeEventModel {
    private final String source;
    private final DeviceTypeBeanWrapper wrapper;

    public DeviceTypeEventModel(String source, DeviceTypeBeanWrapper wrapper) {
        this.source = source;
        this.wrapper = wrapper;
    }

    public String getSource() {
        return source;
    }

    public DeviceTypeBeanWrapper getWrapper() {
        return wrapper;
    }
}
