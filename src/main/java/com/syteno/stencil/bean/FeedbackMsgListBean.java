/*
 * Holds one page of a feedback thread as plain data with no logic.
 */
package com.syteno.stencil.bean;

import java.util.ArrayList;

/**
 * A feedback thread's messages newer than a time, and the time to ask from next.
 */
public class FeedbackMsgListBean {
    private ArrayList<FeedbackMsgBean> list;
    /**
     * Holds a time in seconds, like FeedbackMsgBean.ctime. Pass it back to fetch only newer
     * messages.
     */
    private int lastTime;

    public ArrayList<FeedbackMsgBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackMsgBean> list) {
        this.list = list;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
