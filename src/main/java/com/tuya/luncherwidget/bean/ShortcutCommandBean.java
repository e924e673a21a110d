/*
 * Data holder that pairs a shortcut id with an on/off switch state.
 */
package com.tuya.luncherwidget.bean;

public class ShortcutCommandBean {

    String id;
    boolean openSwitch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The boolean getter uses the get prefix rather than is, so code that maps properties by name
     * sees it as openSwitch.
     */
    public boolean getOpenSwitch() {
        return openSwitch;
    }

    public void setOpenSwitch(boolean openSwitch) {
        this.openSwitch = openSwitch;
    }

    @Override
    public String toString() {
        return "ShortcutCommandBean{" +
                "id='" + id + '\'' +
                ", openSwitch=" + openSwitch +
                '}';
    }
}
