/*
 * getFeedbackTalkList returns nothing, so its threads come back by another path.
 */
package com.tuya.smart.personal.base.model;

/**
 * The user's feedback threads.
 */
public interface IFeedbackModel {
    void getFeedbackTalkList();

    void onDestroy();
}
