/*
 * Pairs what the editor shows for an action with the SceneTaskReqBean behind it. The two are set
 * separately, and nothing keeps them in step.
 */
package com.syteno.stencil.bean;

/**
 * An action row of the scene editor with the action it stands for.
 */
public class SceneDeviceTaskWapperBean {
    private SceneDeviceTaskBean deviceTaskBean;
    /**
     * Named executorReqBean, but it holds the action request, the same type that SceneReqBean
     * lists as actions.
     */
    private SceneTaskReqBean executorReqBean;

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public SceneTaskReqBean getExecutorReqBean() {
        return executorReqBean;
    }

    public void setExecutorReqBean(SceneTaskReqBean executorReqBean) {
        this.executorReqBean = executorReqBean;
    }
}
