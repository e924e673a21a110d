/*
 * Condition-editing variant of the condition list: it names its page and supplies a
 * ConditionEditPresenter, built with this activity as both arguments, to the base flow.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ConditionEditPresenter;
import unnamed.ConditionListPresenter;

public class ConditionEditListActivity extends ConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ConditionEditListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new ConditionEditPresenter(this, this);
    }
}
