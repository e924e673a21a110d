/*
 * The created mesh arrives as a BlueMeshBean, holding the code and password its nodes are given.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshBean;

/**
 * Result of creating a mesh: the new mesh, or a code and message.
 */
public interface IBlueMeshCreateCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(BlueMeshBean blueMeshBean);
}
