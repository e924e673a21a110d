/*
 * Device list for choosing a scene condition device; it reuses SceneDeviceListActivity and only
 * supplies a DeviceConditionListPresenter, with this activity as both context and view.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.ISceneDeviceListView;

import unnamed.DeviceConditionListPresenter;
import unnamed.SceneDeviceListPresenter;

public class SceneConditionDeviceListActivity extends SceneDeviceListActivity implements ISceneDeviceListView {
    private static final String TAG = "SceneConditionDeviceListActivity";

    @Override
    SceneDeviceListPresenter initPresenter() {
        return new DeviceConditionListPresenter(this,this);
    }

    @Override
    protected String getPageName() {
        return "SceneConditionDeviceListActivity";
    }
}
