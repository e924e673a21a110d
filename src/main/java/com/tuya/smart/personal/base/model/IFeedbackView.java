/*
 * Receives the FeedbackTalkBean threads as one whole list.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The list of the user's feedback threads.
 */
public interface IFeedbackView {
    void updateData(ArrayList<FeedbackTalkBean> talks);
}
