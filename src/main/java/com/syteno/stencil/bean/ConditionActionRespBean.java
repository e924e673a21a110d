/*
 * Describes one condition subject the cloud offers for a scene, adding its own fields to those of
 * ActRespBean. ConditionBeanWrapper's constructor reads every field here to start a condition the
 * user can edit.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * What the cloud offers as a scene condition: a device's data point (entityType 1) or a weather subject
 * (entityType 3, entitySubId such as temp), with the operators it takes.
 */
public class ConditionActionRespBean extends ActRespBean {
    private String entityId;
    private String entityName;
    /**
     * Names the property within the entity, for example temp for a weather subject.
     */
    private String entitySubId;
    /**
     * Holds 1 for a device data point or 3 for weather, as the class comment gives.
     */
    private int entityType;
    /**
     * The operators the user may pick from. ConditionBeanWrapper takes this very list object, not
     * a copy.
     */
    private List<String> operators;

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

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }
}
