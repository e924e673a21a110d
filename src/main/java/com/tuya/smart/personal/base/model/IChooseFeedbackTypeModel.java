/*
 * getFeedbackType fetches the kinds, returning nothing directly; onDestroy ends the model.
 */
package com.tuya.smart.personal.base.model;

/**
 * The kinds of feedback the user can send.
 */
public interface IChooseFeedbackTypeModel {
    void getFeedbackType();

    void onDestroy();
}
