package com.tuya.smart.scene.base.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.syteno.stencil.bean.SceneReqBean;

import java.util.List;

import unnamed.SceneItemBean;

/**
 * Model behind the scene list: it loads, runs, indexes and converts scenes.
 */
public interface ISceneListModel extends IModel {

    void loadScenes();

    List<SceneItemBean> getSceneList();

    void executeScene(SceneItemBean sceneBean);

    /**
     * Builds the request bean that ISceneListView.showExecuteDialog receives.
     */
    SceneReqBean convertToSceneReqBean(SceneItemBean sceneBean);

    int getSceneIndex(SceneItemBean sceneBean);
}
