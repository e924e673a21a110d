/*
 * Answer of ITuyaBlueMesh.addGroup; the id is a long, as in BlueMeshGroupBean.
 */
package com.tuya.smart.sdk.api.bluemesh;

/**
 * Result of creating a mesh group: the new group's id, or a code and message.
 */
public interface IAddGroupCallback {
    void onSuccess(long groupId);

    void onError(String errorCode, String errorMsg);
}
