/*
 * Condition-creation variant of the condition list: it names its page and supplies a
 * ConditionCreatePresenter, built with this activity as both arguments, to the base flow.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ConditionCreatePresenter;
import unnamed.ConditionListPresenter;

public class ConditionCreateListActivity extends ConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ConditionCreateListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new ConditionCreatePresenter(this, this);
    }
}
