/*
 * Describes one kind of feedback the user can send, as plain data with no logic.
 */
package com.syteno.stencil.bean;

/**
 * One kind of feedback the user can send (hdId, hdType) and its title.
 */
public class FeedbackBean {
    private String title;
    /**
     * hdId and hdType together name the kind. FeedbackTalkBean carries the same pair for a thread.
     */
    private String hdId;
    private int hdType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }
}
