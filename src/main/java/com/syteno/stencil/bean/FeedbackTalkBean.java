/*
 * Summarizes one of the user's feedback threads as plain data with no logic. Its hdId and hdType
 * match those of the FeedbackBean kind the thread was opened under.
 */
package com.syteno.stencil.bean;

/**
 * One feedback thread of the user: its kind (hdId, hdType), title, last message and time.
 */
public class FeedbackTalkBean {
    private String hdId;
    private int hdType;
    private String title;
    /**
     * Holds only the thread's last message. FeedbackMsgListBean carries the whole thread.
     */
    private String content;
    /**
     * Holds the last message's time in seconds, in an int like FeedbackMsgBean.ctime.
     */
    private int ctime;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }
}
