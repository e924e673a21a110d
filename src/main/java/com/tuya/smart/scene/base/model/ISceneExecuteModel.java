/*
 * Holds the actions of a running scene as execute wrappers and checks them for time-outs with a
 * boolean result. It also gives the scene's name and takes a scene request through updateScene.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * A scene run as the progress screen follows it.
 */
public interface ISceneExecuteModel extends IModel {
    List<SceneTaskExecuteWrapper> getExecuteWrappers();

    boolean checkTimeouts();

    String getSceneName();

    void updateScene(SceneReqBean sceneReqBean);
}
