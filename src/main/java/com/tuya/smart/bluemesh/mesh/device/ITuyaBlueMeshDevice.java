/*
 * Extends ITuyaBlueMesh with two operations, registering and unregistering a device, each
 * reporting its outcome through an IResultCallback.
 */
package com.tuya.smart.bluemesh.mesh.device;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

public interface ITuyaBlueMeshDevice extends ITuyaBlueMesh {
    /**
     * 注册设备
     */
    void registerDevice(String deviceId, String secretBase64, IResultCallback callback);

    /**
     * 注销设备
     */
    void unregisterDevice(String meshID, String secretBase64, IResultCallback callback);
}
