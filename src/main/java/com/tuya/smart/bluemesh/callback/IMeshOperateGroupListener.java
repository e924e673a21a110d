/*
 * The per-device calls carry the device bean and an int step. operateFinish hands over the failed
 * devices as an ArrayList, the kind of list MeshGroupAddFailListAdapter.setData takes.
 */
package com.tuya.smart.bluemesh.callback;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;

/**
 * Progress of putting devices into a group and taking them out: operateSuccess(device, step) for
 * one done, operateFail(device, step) for one failed, operateFinish(failed devices) at the end.
 */
public interface IMeshOperateGroupListener {
    void operateSuccess(BlueMeshSubDevBean device, int step);

    void operateFail(BlueMeshSubDevBean device, int step);

    void operateFinish(ArrayList<BlueMeshSubDevBean> failed);
}
