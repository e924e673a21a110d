/*
 * Describes one scene condition as plain data with no logic. It shares ConditionExtraInfoBean with
 * ConditionBeanWrapper, so the unit and city name carry over between the two.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * One condition of a scene: entityType 1 for a device's data point, 3 for the weather at a city;
 * expr holds ["$<subject>", operator, value] triples.
 */
public class ConditionReqBean {
    /**
     * Holds the condition's own id. It is separate from entityId, which names the device or the
     * city.
     */
    private String id;
    private String entityId;
    private String entityName;
    private int entityType;
    /**
     * Holds a single String, while ConditionBeanWrapper keeps entitySubId.
     */
    private String entitySubIds;
    /**
     * Each inner list is one triple. It is typed Object because the subject and operator are
     * strings and the value may be a number or a string.
     */
    private List<List<Object>> expr;
    /**
     * Holds ready-to-show text kept beside expr. Nothing here derives it from expr or keeps the
     * two in step.
     */
    private String exprDisplay;
    private ConditionExtraInfoBean extraInfo;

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

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<List<Object>> getExpr() {
        return expr;
    }

    public void setExpr(List<List<Object>> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
