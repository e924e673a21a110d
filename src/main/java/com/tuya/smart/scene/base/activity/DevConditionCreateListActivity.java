/*
 * Device condition function list for creating a scene; it only supplies a FuncListPresenter and
 * its own page name.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ConditionListPresenter2;
import unnamed.FuncListPresenter;

/**
 * 新建场景的设备条件列表
 */
public class DevConditionCreateListActivity extends DevConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "DevConditionCreateListActivity";
    }

    @Override
    protected ConditionListPresenter2 initPresenter() {
        return new FuncListPresenter(this, this);
    }

}
