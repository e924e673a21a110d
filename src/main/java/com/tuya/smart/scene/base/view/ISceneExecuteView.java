/*
 * Shows the run's execute wrappers and the scene name, redraws one item by its position, and takes
 * new heights for the content and the task list.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.List;

/**
 * The progress of a scene run: each action's device and how it went.
 */
public interface ISceneExecuteView {
    void updateSceneTaskList(List<SceneTaskExecuteWrapper> list);

    void updateSceneTaskListItem(int position);

    void resetContentLayoutHeight(int contentHeight, int taskListHeight);

    void updateSceneName(String sceneName);
}
