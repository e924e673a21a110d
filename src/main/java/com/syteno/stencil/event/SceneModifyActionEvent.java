/*
 * Callback for the model EventSender.modifySceneTaskAction posts with an ActionBeanWrapper.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneModifyActionEventModel;

/**
 * Subscriber of SceneModifyActionEventModel: a choice made for a data point in a picker.
 */
public interface SceneModifyActionEvent {
    void onEvent(SceneModifyActionEventModel model);
}
