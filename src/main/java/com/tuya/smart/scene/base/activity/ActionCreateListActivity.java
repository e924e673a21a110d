/*
 * Task-creation variant of the function list: it names its page and supplies a
 * DeviceTaskPresenter, built with this activity as both arguments, which the base class then
 * drives.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.DeviceTaskPresenter;
import unnamed.FuncListPresenter2;

public class ActionCreateListActivity extends ActionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ActionCreateListActivity";
    }

    @Override
    protected FuncListPresenter2 initPresenter() {
        return new DeviceTaskPresenter(this, this);
    }
}
