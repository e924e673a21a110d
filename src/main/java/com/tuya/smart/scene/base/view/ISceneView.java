/*
 * Shows the scene rows as view beans, marks the start and end of loading, and shows text messages.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.scene.SceneTaskViewBean;

import java.util.List;

/**
 * The scene page: its rows while they load, and its messages.
 */
public interface ISceneView {
    void loadStart();

    void loadFinish();

    void updateSceneList(List<SceneTaskViewBean> list);

    void showToast(String tip);
}
