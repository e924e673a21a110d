/*
 * Holds a scene condition while the user edits it. It is started from a ConditionActionRespBean
 * and then filled with the user's choices. The entity fields and the operator list come from the
 * cloud's offer. choosedOperator and extraInfo are set later through their setters.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A condition subject offered for a scene with the operator and value the user chose, and for the
 * weather the city (entityId, entityName).
 */
public class ConditionBeanWrapper extends ActionBeanWrapper {
    private String entityId;
    private String entityName;
    private String entitySubId;
    private int entityType;
    /**
     * Holds the user's choice, which is expected to come from operators, though nothing here
     * checks that it does.
     */
    private String choosedOperator;
    private List<String> operators;
    /**
     * Holds the unit and city name. No constructor fills it, so it stays null until setExtraInfo
     * is called.
     */
    private ConditionExtraInfoBean extraInfo;

    /**
     * Leaves every field null or 0, for callers that fill the bean through its setters.
     */
    public ConditionBeanWrapper() {
    }

    /**
     * Copies the offer's entity fields after super(bean) has filled the inherited part.
     * choosedOperator and extraInfo stay null, so a fresh wrapper has no chosen operator yet.
     */
    public ConditionBeanWrapper(ConditionActionRespBean bean) {
        super(bean);
        entityId = bean.getEntityId();
        entityName = bean.getEntityName();
        entitySubId = bean.getEntitySubId();
        entityType = bean.getEntityType();
        // Shares the response's list object, so a change to one list shows in the other.
        operators = bean.getOperators();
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

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
