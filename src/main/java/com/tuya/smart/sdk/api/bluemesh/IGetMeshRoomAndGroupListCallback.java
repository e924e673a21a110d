/*
 * Answer of ITuyaBlueMesh.getRoomAndGroupList; rooms and groups arrive together in one onSuccess
 * call, as two separate lists.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;

import java.util.List;

/**
 * Result of reading a mesh's rooms and groups.
 */
public interface IGetMeshRoomAndGroupListCallback {
    void onError(String code, String error);

    void onSuccess(List<BlueMeshRoomBean> rooms, List<BlueMeshGroupBean> groups);
}
