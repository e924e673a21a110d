/*
 * Plain holder filled through its setters. Both fields stay null until set, and getList hands out
 * the stored list itself, so changes made through it show up here.
 */
package com.syteno.stencil.bean;

import java.util.ArrayList;

/**
 * A group of feedback kinds as the cloud lists them: the group's name (type) and its kinds.
 */
public class FeedbackTypeServerBean {
    private String type;
    /**
     * Null until setList runs; nothing here copies or checks it.
     */
    private ArrayList<FeedbackBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FeedbackBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackBean> list) {
        this.list = list;
    }
}
