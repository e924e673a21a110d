/*
 * Callback for the model EventSender.modifySceneList posts, carrying a SceneReqBean and the
 * caller's type.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneListModifyEventModel;

/**
 * Subscriber of SceneListModifyEventModel: a scene created (1), deleted (2) or changed (3).
 */
public interface SceneListModifyEvent {
    void onEvent(SceneListModifyEventModel model);
}
