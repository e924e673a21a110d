/*
 * A single call, updateAddDeviceList, passes both the chosen devices and the candidates, so both
 * lists redraw together. loadStart and loadFinish bracket each load.
 */
package com.tuya.smart.bluemesh.view;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.List;

/**
 * The mesh group's device list: the members and the devices that can join, loading and closing.
 */
public interface IMeshGroupDeviceListView {
    void loadStart();

    void loadFinish();

    void finishActivity();

    void updateAddDeviceList(List<BlueMeshSubDevBean> selected, List<BlueMeshSubDevBean> candidates);
}
