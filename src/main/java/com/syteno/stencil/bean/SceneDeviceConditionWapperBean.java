/*
 * Pairs what the editor shows for a condition with the ConditionReqBean behind it. The two are set
 * separately, and nothing keeps them in step.
 */
package com.syteno.stencil.bean;

/**
 * A condition row of the scene editor with the condition it stands for.
 */
public class SceneDeviceConditionWapperBean {
    /**
     * Named deviceTaskBean like the action wrapper's field, but it holds the condition row.
     */
    private SceneDeviceConditionBean deviceTaskBean;
    private ConditionReqBean conditionReqBean;

    public SceneDeviceConditionBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceConditionBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public ConditionReqBean getConditionReqBean() {
        return conditionReqBean;
    }

    public void setConditionReqBean(ConditionReqBean conditionReqBean) {
        this.conditionReqBean = conditionReqBean;
    }
}
