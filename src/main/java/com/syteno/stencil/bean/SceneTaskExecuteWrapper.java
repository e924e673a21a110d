/*
 * Tracks one action while a scene runs. The constructor copies the device, the display text and
 * the data-point map from a SceneTaskReqBean, and the online, success, time-out and status fields
 * are then set as results arrive. isActionsContain checks a device's data-point report against
 * that map to tell whether the report concerns this action.
 */
package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One action of a running scene and how it went: status 0 done, 1 offline, 2 failed, 3 waiting.
 */
public class SceneTaskExecuteWrapper {
    private String entityId;
    private String entityName;
    private String actionDisplay;
    /**
     * Holds the same map object as the SceneTaskReqBean it came from, not a copy, so a change to
     * either map shows in both.
     */
    private Map<String, Object> executorProperty;
    private String devIconUrl;
    private boolean online;
    private boolean executeSuccess;
    private boolean timeOut;
    private int status;

    public SceneTaskExecuteWrapper() {
    }

    /**
     * Copies only the four fields the two types share; id and actionExecutor are not kept. The
     * result fields start at false and 0.
     */
    public SceneTaskExecuteWrapper(SceneTaskReqBean task) {
        entityId = task.getEntityId();
        entityName = task.getEntityName();
        actionDisplay = task.getActionDisplay();
        executorProperty = task.getExecutorProperty();
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getActionDisplay() {
        return actionDisplay;
    }

    public void setActionDisplay(String actionDisplay) {
        this.actionDisplay = actionDisplay;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isExecuteSuccess() {
        return executeSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        this.executeSuccess = executeSuccess;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Whether a device's report ({dpId: value} JSON) holds a data point this action sets. */
    public boolean isActionsContain(String dps) {
        // Parses dps into a JSON object and returns true as soon as one of its keys is also a key
        // of the action's map. Only keys are compared, never values. For example, the report
        // {"1":true,"2":50} against a map holding key "2" gives true, whatever value either side
        // has.
        JSONObject report = JSON.parseObject(dps);
        // A missing report, or an action without data points, counts as no match.
        if (report == null || executorProperty == null) {
            return false;
        }
        for (String dpId : report.keySet()) {
            if (executorProperty.containsKey(dpId)) {
                return true;
            }
        }
        // Reached when no key is shared, which includes an empty report.
        return false;
    }
}
