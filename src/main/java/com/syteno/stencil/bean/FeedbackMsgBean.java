/*
 * Holds one message of a feedback thread as plain data with no logic.
 */
package com.syteno.stencil.bean;

/**
 * One message of a feedback thread: the user's (type 0) or the answer (type 1), with its time (ctime, seconds).
 */
public class FeedbackMsgBean {
    private int id;
    private String content;
    /**
     * Holds seconds in an int. Multiply by 1000 in long arithmetic to get milliseconds, since
     * doing it in int overflows.
     */
    private int ctime;
    /**
     * Holds 0 for the user's message and 1 for the answer. Any other value is kept as it is,
     * unchecked.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
