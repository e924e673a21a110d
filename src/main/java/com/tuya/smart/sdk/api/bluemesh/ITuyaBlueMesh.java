/*
 * Handle on one mesh. getMeshSubDevList answers at once from what was last read, while
 * getSubDevList, getSubDev and getRoomAndGroupList ask the cloud and answer through callbacks.
 * Commands name their target by nodeId, or by a group's localId, together with pcc. Node values
 * asked for with querySubDevStatusByLocal come back to the listener given to
 * registerMeshDevListener, so register before querying. onDestroy releases the handle.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.List;

/**
 * One Bluetooth mesh of the account: its sub-devices, groups and rooms, and its listener.
 */
public interface ITuyaBlueMesh {
    /** The sub-devices as last read. */
    List<BlueMeshSubDevBean> getMeshSubDevList();

    /**
     * Returns one sub-device for the devId directly, with no callback.
     */
    BlueMeshSubDevBean getMeshSubDevBean(String devId);

    /** Reads the sub-devices from the cloud. */
    void getSubDevList(IBlueMeshGetSubDevListCallback callback);

    void getSubDev(String devId, IBlueMeshGetSubDevCallback callback);

    /** Reads the rooms and groups from the cloud. */
    void getRoomAndGroupList(IGetMeshRoomAndGroupListCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    /** Whether the mesh is reachable through the cloud (through its gateway). */
    boolean isCloudOnline();

    void unRegisterMeshDevListener();

    /** Registers a node just added to the mesh (its uuid, node id, auth key MD5, product). */
    void addSubDev(String uuid, String nodeId, String authKeyMd5, String productKey, String version, IAddSubDevCallback callback);

    /**
     * Reports through IResultCallback, like querySubDevStatusByLocal, not through
     * IControlCallback.
     */
    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    /** Creates a group of nodes of one category (pcc) at the given local address. */
    void addGroup(String name, String pcc, String localId, IAddGroupCallback callback);

    /** Sends data points to one node. */
    void publishDps(String nodeId, String pcc, String dps, IControlCallback callback);

    /** Sends data points to every node of a group. */
    void multicastDps(String localId, String pcc, String dps, IControlCallback callback);

    /** Asks a node for its data points; they come back to the listener's onDpUpdate. */
    void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback);

    /**
     * After this, register a new listener on a fresh handle before expecting reports.
     */
    void onDestroy();
}
