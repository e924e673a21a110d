package com.tuya.smart.bluemesh.callback;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;

/**
 * Progress of putting devices into a group and taking them out: a(device, step) for one done,
 * b(device, step) for one failed, a(failed devices) at the end.
 */
public interface IMeshOperateGroupListener {
    void a(BlueMeshSubDevBean device, int step);

    void b(BlueMeshSubDevBean device, int step);

    void a(ArrayList<BlueMeshSubDevBean> failed);
}
