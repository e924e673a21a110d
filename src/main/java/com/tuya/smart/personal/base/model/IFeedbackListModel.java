/*
 * getLocalFeedbackList answers from the phone at once, while loadFeedbackList returns nothing and
 * fetches newer messages.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * One feedback thread: the messages kept on the phone, and loading the new ones.
 */
public interface IFeedbackListModel {
    ArrayList<FeedbackMsgBean> getLocalFeedbackList();

    void loadFeedbackList();

    void onDestroy();
}
