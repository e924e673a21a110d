/*
 * Callback interface that receives a MeshStatusEvent for local online-status updates.
 */
package com.tuya.smart.bluemesh.mesh.event;

import unnamed.MeshStatusEvent;

public interface MeshLocalOnlineStatusUpdateEvent {
    /**
     * 进关/出关某个mesh下设备的在线状态更新
     */
    void onEvent(MeshStatusEvent event);
}
