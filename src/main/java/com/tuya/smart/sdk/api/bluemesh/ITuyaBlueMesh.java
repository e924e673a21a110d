package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.List;

/**
 * One Bluetooth mesh of the account: its sub-devices, groups and rooms, and its listener.
 */
public interface ITuyaBlueMesh {
    /** The sub-devices as last read. */
    List<BlueMeshSubDevBean> getMeshSubDevList();

    BlueMeshSubDevBean getMeshSubDevBean(String devId);

    /** Reads the sub-devices from the cloud. */
    void getSubDevList(IBlueMeshGetSubDevListCallback callback);

    void getSubDev(String devId, IBlueMeshGetSubDevCallback callback);

    /** Reads the rooms and groups from the cloud. */
    void getRoomAndGroupList(IGetMeshRoomAndGroupListCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    /** Whether the mesh is reachable through the cloud (through its gateway). */
    boolean isCloudOnline();
}
