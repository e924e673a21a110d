/*
 * Callbacks that a scene list screen implements so a presenter can push to it the list, toasts,
 * loading state, a removed scene, an execute dialog and a default-scene tip.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneReqBean;

import java.util.List;

import unnamed.SceneItemBean;

public interface ISceneListView {
    void updateSceneList(List<SceneItemBean> list);

    void showToast(int res);

    void showToast(String res);

    void loadStart();

    void loadFinish();

    void removeScene(SceneItemBean sceneBean);

    void showExecuteDialog(SceneReqBean sceneReqBean);

    void checkDefaultSceneTip();
}
