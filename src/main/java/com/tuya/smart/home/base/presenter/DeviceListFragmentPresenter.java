/*
 * Fills in two hooks of DeviceListPresenter2. gotoScene opens whatever activity the router has
 * under smartScene, using the forward animation. openDevice passes the tap on to onDeviceClick.
 */
package com.tuya.smart.home.base.presenter;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import unnamed.ActionRouter;
import unnamed.DeviceListPresenter2;

/**
 * The home device list's presenter: a tapped device opens its panel (a group through one of its
 * devices, with the group's id), and a scene item opens the scenes.
 */
public class DeviceListFragmentPresenter extends DeviceListPresenter2 {

    public DeviceListFragmentPresenter(BaseFragment fragment, IBaseDeviceListFragmentView view) {
        super(fragment, view);
    }

    @Override
    protected void gotoScene() {
        ActivityUtils.gotoActivity(activity, ActionRouter.getInstance().getActivityClass("smartScene"), ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    protected void openDevice(DeviceBean dev, GroupBean group, boolean downloaded) {
        // A device outside any group is passed with -1 as its group id; otherwise the group's id
        // is passed.
        onDeviceClick(dev, group == null ? -1 : group.getId(), downloaded);
    }
}
