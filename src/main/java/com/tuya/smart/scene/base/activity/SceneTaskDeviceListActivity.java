/*
 * Device picker for a scene's actions: it reuses the device list screen and supplies an
 * ActionDeviceListPresenter, which then drives loading and row taps.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.ISceneDeviceListView;

import unnamed.ActionDeviceListPresenter;
import unnamed.SceneDeviceListPresenter;

public class SceneTaskDeviceListActivity extends SceneDeviceListActivity implements ISceneDeviceListView {

    private static final String TAG = "SceneTaskDeviceListActivity";

    @Override
    SceneDeviceListPresenter initPresenter() {

        return new ActionDeviceListPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
