/*
 * Callback for condition models posted by EventSender.addSceneTaskAction and updateSceneTaskAction
 * given a SceneDeviceConditionWapperBean.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddSceneConditionEventModel;

/**
 * Subscriber of AddSceneConditionEventModel: a condition added to (type 1) or changed in (type 2) the scene being edited.
 */
public interface AddSceneConditionEvent {
    void onEvent(AddSceneConditionEventModel model);
}
