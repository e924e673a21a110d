/*
 * Holds one action of a scene. SceneTaskExecuteWrapper copies its entity, display text and
 * data-point map when a scene runs, and shares the same map object.
 */
package com.syteno.stencil.bean;

import java.util.Map;

/**
 * One action of a scene: the device (entityId, entityName), what it shows (actionDisplay), how it runs
 * (actionExecutor, "dpIssue" for data points) and the data points it sends (executorProperty, dpId to value).
 */
public class SceneTaskReqBean {
    /**
     * The action's own id, separate from entityId, which names the device.
     */
    private String id;
    private String entityId;
    private String entityName;
    private String actionDisplay;
    private String actionExecutor;
    /**
     * Keys are data-point ids as strings, which isActionsContain in SceneTaskExecuteWrapper
     * matches against a report's keys. Values are typed as Object, so a value of any kind fits.
     */
    private Map<String, Object> executorProperty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }
}
