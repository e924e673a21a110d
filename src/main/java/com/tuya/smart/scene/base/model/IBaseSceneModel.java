/*
 * Holds the scene under edit as two lists of wrappers, its device actions and its conditions, each
 * changed by add, update and remove. From these it builds request beans: the task requests, the
 * condition requests and the whole scene request. createScene takes a full request, while
 * updateScene takes only a name and deleteScene takes nothing, so the model carries the scene they
 * act on. getEditIcon and getSceneName read its icon and name.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * The scene being edited: its actions and condition, what it was, and the requests that
 * create, change and delete it.
 */
public interface IBaseSceneModel extends IModel {
    List<SceneDeviceTaskWapperBean> getTaskWrappers();

    void updateTask(SceneDeviceTaskWapperBean wrapper);

    void removeTask(SceneDeviceTaskWapperBean wrapper);

    void addTask(SceneDeviceTaskWapperBean wrapper);

    String getEditIcon();

    void deleteScene();

    String getSceneName();

    void createScene(SceneReqBean sceneReqBean);

    void updateScene(String name);

    List<SceneTaskReqBean> getTaskReqBeans();

    void removeCondition(SceneDeviceConditionWapperBean wrapper);

    void updateCondition(SceneDeviceConditionWapperBean wrapper);

    void addCondition(SceneDeviceConditionWapperBean wrapper);

    List<ConditionReqBean> getConditionReqBeans();

    SceneReqBean getSceneReq();

    List<SceneDeviceConditionWapperBean> getConditionWrappers();

    boolean isChanged();
}
