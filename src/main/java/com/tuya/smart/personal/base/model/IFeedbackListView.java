/*
 * Receives the thread's FeedbackMsgBean list as a whole in one call.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * The messages of one feedback thread.
 */
public interface IFeedbackListView {
    void updateData(ArrayList<FeedbackMsgBean> messages);
}
