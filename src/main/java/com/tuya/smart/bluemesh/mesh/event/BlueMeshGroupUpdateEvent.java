/*
 * Callback interface that receives a NoteEvent when group information changes.
 */
package com.tuya.smart.bluemesh.mesh.event;

import unnamed.NoteEvent;

public interface BlueMeshGroupUpdateEvent {
    /**
     * 添加、删除、修改分组信息
     */
    void onEvent(NoteEvent event);
}
