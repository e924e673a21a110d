/*
 * Task-editing variant of the function list: it names its page and supplies an
 * ActionEditPresenter, built with this activity as both arguments, which the base class then
 * drives.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ActionEditPresenter;
import unnamed.FuncListPresenter2;

public class ActionEditListActivity extends ActionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ActionEditListActivity";
    }

    @Override
    protected FuncListPresenter2 initPresenter() {
        return new ActionEditPresenter(this, this);
    }
}
