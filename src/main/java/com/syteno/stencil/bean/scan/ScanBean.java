/*
 * Holds the result of reading a scanned code: a string naming the action, and data of any type.
 */
package com.syteno.stencil.bean.scan;

/**
 * What the cloud read from a scanned code: the action it names and its data.
 */
public class ScanBean {
    private String actionName;
    /**
     * Typed as Object, so callers must cast it before use.
     */
    private Object actionData;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }
}
