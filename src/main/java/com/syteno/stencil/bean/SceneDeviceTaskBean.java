/*
 * Plain holder of one row's display text, state and ids. The condition row type extends it and
 * adds nothing, so the action list and the condition list share these fields.
 */
package com.syteno.stencil.bean;

/**
 * A row of the scene editor's action (or condition) list: the device, its title, what it does, its
 * state and icon.
 */
public class SceneDeviceTaskBean {
    /**
     * Kept as text; nothing here checks that it names a real device.
     */
    private String devId;
    private String title;
    private String subTitle;
    private String status;
    private String iconUrl;
    /**
     * An id separate from devId and set on its own; nothing here ties it to a SceneTaskReqBean.
     */
    private String taskId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
