/*
 * Plain holder filled through setters. relationId is a primitive long, so it reads 0 when never
 * set, while receiverName stays null.
 */
package com.tuya.smart.personal.base.bean;

/**
 * The cloud's answer to a share: the share relation and the name of the member it went to.
 */
public class SharePersonalBean {
    private long relationId;
    private String receiverName;

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
