/*
 * Holds the push setting as a string rather than a boolean, so callers compare it with "1" or "0";
 * it is null until set.
 */
package com.syteno.stencil.bean.push;

/**
 * Whether the cloud pushes notifications to this phone: "1" yes, "0" no.
 */
public class PushStatusBean {
    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
