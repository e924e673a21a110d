/*
 * Plain holder for one list row. Type and place are int codes, and every field stays 0 or null
 * until its setter runs.
 */
package com.syteno.stencil.bean;

/**
 * A row of the feedback-kind list: a group header (type 0) or a kind (type 1; place 2 is the group's last).
 */
public class FeedbackTypeViewBean {
    private int type;
    /**
     * Only the value 2, the group's last kind, has a meaning here; a row reads 0 unless set.
     */
    private int place;
    private String title;
    /**
     * hdId and hdType are kept as given; nothing in this class reads or checks them.
     */
    private String hdId;
    private int hdType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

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
