/*
 * Adds only the tap id to the library's tile bean; all other tile fields are inherited.
 */
package com.tuya.luncherwidget.bean;

/**
 * One tile of the widget's grid, as the service sends it to the widget (JSON): the device or
 * group, with the id the widget's taps name it by (the device id, or the group id as text).
 */
public class WidgetItemBean extends com.syteno.stencil.bean.WidgetItemBean {
    /**
     * Holds either kind of id as text, so a group's numeric id arrives here as a string.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
