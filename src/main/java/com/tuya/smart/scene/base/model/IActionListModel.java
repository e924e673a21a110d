/*
 * Loads the data points a scene action can set on one device, either alone or together with an
 * existing task. It serves them as wrappers, as a list or by int id, and takes back a changed
 * choice through updateChooseKey.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * The data points of a device that a scene action can set, with what was chosen for each.
 */
public interface IActionListModel extends IModel {
    void loadActions(String devId);

    void loadActions(String devId, SceneTaskReqBean task);

    List<ActionBeanWrapper> getActionWrappers();

    ActionBeanWrapper getActionWrapper(int id);

    boolean updateChooseKey(ActionBeanWrapper wrapper);
}
