/*
 * Answer of ITuyaBlueMesh.getSubDevList; the sub-devices arrive as an ArrayList of
 * BlueMeshSubDevBean items.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;

/**
 * Result of reading a mesh's sub-devices.
 */
public interface IBlueMeshGetSubDevListCallback {
    void onSuccess(ArrayList<BlueMeshSubDevBean> devList);

    void onError(String code, String error);
}
