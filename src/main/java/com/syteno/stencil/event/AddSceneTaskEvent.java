/*
 * Callback for task models posted by EventSender.addSceneTaskAction and updateSceneTaskAction
 * given a SceneDeviceTaskWapperBean.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddSceneTaskEventModel;

/**
 * Subscriber of AddSceneTaskEventModel: an action added to (type 1) or changed in (type 2) the scene being edited.
 */
public interface AddSceneTaskEvent {
    void onEvent(AddSceneTaskEventModel model);
}
