/*
 * Extends the SDK's DevBean with the name, icon URL, runtime environment and share flag that a
 * scene needs, so it can be passed wherever a DevBean is expected.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.DevBean;

/**
 * A device that a scene can use: its name, icon, runtime environment and whether it is shared.
 */
public class SceneDevBean extends DevBean {
    private String name;
    private String iconUrl;
    private String runtimeEnv;
    /**
     * A plain flag that starts false; nothing here works it out from the device.
     */
    private boolean share;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
