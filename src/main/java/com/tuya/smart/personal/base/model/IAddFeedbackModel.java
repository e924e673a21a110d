/*
 * One call sends the text, the contact and the kind as hdId and hdType; onDestroy is the other
 * member.
 */
package com.tuya.smart.personal.base.model;

/**
 * Sending feedback: the message, a way to reach the user, and its kind (hdId, hdType).
 */
public interface IAddFeedbackModel {
    void addFeedback(String message, String contact, String hdId, int hdType);

    void onDestroy();
}
