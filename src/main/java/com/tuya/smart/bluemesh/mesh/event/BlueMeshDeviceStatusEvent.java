/*
 * Callback interface that receives a MeshStatusEvent for device status.
 */
package com.tuya.smart.bluemesh.mesh.event;

import unnamed.MeshStatusEvent;

public interface BlueMeshDeviceStatusEvent {
    /**
     * 接收事件
     */
    void onEvent(MeshStatusEvent event);
}
