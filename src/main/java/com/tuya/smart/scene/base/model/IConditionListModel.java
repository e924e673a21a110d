/*
 * Loads the condition subjects of one device, either alone or with an existing condition's
 * expression. It serves them as wrappers, as a list or found by long id, and updateCondition takes
 * back a changed wrapper and returns a boolean.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ConditionReqBean;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * The subjects a scene condition can test, with what was chosen for each.
 */
public interface IConditionListModel extends IModel {
    void loadConditionActions(String devId);

    ConditionBeanWrapper findCondition(long id);

    List<ConditionBeanWrapper> getConditionWrappers();

    boolean updateCondition(ConditionBeanWrapper wrapper);

    void loadConditionActionsWithExpr(String devId, ConditionReqBean condition);
}
