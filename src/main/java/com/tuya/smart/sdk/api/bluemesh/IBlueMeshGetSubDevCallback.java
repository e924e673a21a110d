/*
 * Answer of ITuyaBlueMesh.getSubDev, which looks one sub-device up by devId.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

/**
 * Result of reading one sub-device of a mesh.
 */
public interface IBlueMeshGetSubDevCallback {
    void onSuccess(BlueMeshSubDevBean subDevBean);

    void onError(String code, String error);
}
