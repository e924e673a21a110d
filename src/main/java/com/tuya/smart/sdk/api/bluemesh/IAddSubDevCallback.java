/*
 * Answer of ITuyaBlueMesh.addSubDev, carrying the registered node as a BlueMeshSubDevBean, or an
 * error.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

/**
 * Result of registering a new node with the cloud: the mesh's new sub-device, or a code and message.
 */
public interface IAddSubDevCallback {
    void onSuccess(BlueMeshSubDevBean blueMeshSubDevBean);

    void onError(String errorCode, String errorMessage);
}
