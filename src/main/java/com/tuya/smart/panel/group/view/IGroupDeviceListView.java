/*
 * The view side of the group device list. loadStart and loadFinish bracket a load,
 * updateDeviceList replaces the rows, refreshList redraws after in-place changes, and
 * getDeviceList returns the rows shown.
 */
package com.tuya.smart.panel.group.view;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * The list of devices a group may hold, to check the group's members with.
 */
public interface IGroupDeviceListView {
    void loadStart();

    void loadFinish();

    void updateDeviceList(List<GroupDeviceBean> devices);

    void refreshList();

    List<GroupDeviceBean> getDeviceList();

    void finishActivity();
}
