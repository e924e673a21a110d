/*
 * Device condition function list for editing a scene; it differs from the create variant only by
 * supplying a DeviceConditionPresenter and its page name.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ConditionListPresenter2;
import unnamed.DeviceConditionPresenter;

/**
 * 编辑场景的设备条件列表
 */
public class DevConditionEditListActivity extends DevConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "DevConditionEditListActivity";
    }

    @Override
    protected ConditionListPresenter2 initPresenter() {
        return new DeviceConditionPresenter(this, this);
    }

}
