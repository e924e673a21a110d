/*
 * Shows the scene's image, name, action wrappers and condition wrappers, and messages by resource
 * id or text. getSceneName reads the name back from the view, and finishActivity closes the
 * editor.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

/**
 * The scene editor: its name, icon, actions and condition, and its messages.
 */
public interface ISceneEditView {
    void displaySceneImage(String sceneImage);

    void updateTaskList(List<SceneDeviceTaskWapperBean> actions);

    void updateConditionList(List<SceneDeviceConditionWapperBean> conditions);

    void showSceneName(String sceneName);

    String getSceneName();

    void finishActivity();

    void showToast(int tipResId);

    void showToast(String tip);
}
