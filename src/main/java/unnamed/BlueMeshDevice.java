/*
 * Implements the mesh handle for one mesh id on top of cloud calls and two static maps shared by
 * every handle of the same mesh. SUB_DEVS holds each mesh's sub-device list and LISTENERS each
 * mesh's listeners. Cloud reads and edits update these maps and the group cache only after they
 * succeed. Data point commands are encoded by MeshDpCodec and written with a CommandBuilder over
 * the link BlueMeshDeviceCache holds for the mesh. Every handle must call onDestroy or
 * unRegisterMeshDevListener to leave the shared listener list.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.business.BlueMeshBusiness;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshDataStorage;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.security.device.mesh.TuyaBlueMeshLocalStatusAdapter;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handle on one Bluetooth mesh: its sub-devices as last read from the cloud or restored from the
 * phone's storage (kept per mesh for every handle, each local online as the app's local status
 * listener says), its groups (kept in TuyaMeshGroupCache; both lists are saved to
 * TuyaMeshDataStorage as they are read) and its listeners. Commands go to the nodes over the
 * phone's link into the mesh (BlueMeshDeviceCache); this build has no mesh gateway, so the mesh is
 * not cloud online.
 */
public class BlueMeshDevice implements ITuyaBlueMeshDevice {
    /**
     * Keyed by mesh id and guarded by synchronizing on the map itself, as every access here does.
     */
    private static final Map<String, List<BlueMeshSubDevBean>> SUB_DEVS = new HashMap<>();
    /**
     * Keyed by mesh id and guarded by its own lock. Each handle has at most one entry in its
     * mesh's list at a time.
     */
    private static final Map<String, List<IMeshDevListener>> LISTENERS = new HashMap<>();

    protected final String meshId;
    /**
     * The one listener this handle added to LISTENERS, kept so that exactly that one can be
     * removed.
     */
    protected IMeshDevListener listener;
    private final GwBusiness business = new GwBusiness();
    private final BlueMeshBusiness meshBusiness = new BlueMeshBusiness();

    public BlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }

    @Override
    public List<BlueMeshSubDevBean> getMeshSubDevList() {
        // Local online flags are written into the stored beans on every read, so all handles see
        // the same flags.
        synchronized (SUB_DEVS) {
            List<BlueMeshSubDevBean> list = SUB_DEVS.get(meshId);
            if (list == null) {
                // A mesh that was never filled gives a new empty list, never null.
                return new ArrayList<>();
            }
            for (BlueMeshSubDevBean bean : list) {
                bean.setLocalOnline(TuyaBlueMeshLocalStatusAdapter.getInstance().isLocalOnline(meshId, bean.getNodeId()));
            }
            // The list is a copy, but its beans are the stored ones. Changing a bean changes the
            // cache, while adding or removing a sub-device needs putSubDevList.
            return new ArrayList<>(list);
        }
    }

    /** Keeps the sub-devices as this mesh's list (as restored from the phone's storage), online as the link hears them. */
    public void putSubDevList(List<BlueMeshSubDevBean> list) {
        // Flags are set before the lock is taken. The list is copied, so later changes to the
        // caller's list do not reach the cache.
        for (BlueMeshSubDevBean bean : list) {
            bean.setLocalOnline(TuyaBlueMeshLocalStatusAdapter.getInstance().isLocalOnline(meshId, bean.getNodeId()));
        }
        synchronized (SUB_DEVS) {
            SUB_DEVS.put(meshId, new ArrayList<>(list));
        }
    }

    @Override
    public BlueMeshSubDevBean getMeshSubDevBean(String devId) {
        // Linear search by devId, returning null when nothing matches; a null devId matches
        // nothing.
        for (BlueMeshSubDevBean bean : getMeshSubDevList()) {
            if (bean.getDevId().equals(devId)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void getSubDevList(final IBlueMeshGetSubDevListCallback callback) {
        business.getMeshSubDevList(meshId, new Business.ResultListener<ArrayList<BlueMeshSubDevBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> result, String apiName) {
                // The cache is replaced before the list is saved and before the callback runs, so
                // the callback already sees the new list through getMeshSubDevList.
                putSubDevList(result);
                TuyaMeshDataStorage.getInstance().saveDeviceLocalData(meshId, result);
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void getSubDev(final String devId, final IBlueMeshGetSubDevCallback callback) {
        // Always fetches the whole list from the cloud, then looks the device up in the refreshed
        // cache.
        getSubDevList(new IBlueMeshGetSubDevListCallback() {
            @Override
            public void onSuccess(ArrayList<BlueMeshSubDevBean> devList) {
                BlueMeshSubDevBean bean = getMeshSubDevBean(devId);
                if (bean != null) {
                    callback.onSuccess(bean);
                } else {
                    // If the fresh list lacks the device, the caller gets DEVICE_NOT_EXIST instead
                    // of a success with null.
                    callback.onError("DEVICE_NOT_EXIST", "no such sub-device: " + devId);
                }
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void getRoomAndGroupList(final IGetMeshRoomAndGroupListCallback callback) {
        business.getMeshGroupList(meshId, new Business.ResultListener<ArrayList<BlueMeshGroupBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshGroupBean> result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshGroupBean> result, String apiName) {
                TuyaMeshGroupCache.getInstance().putTuyaMeshGroup(meshId, result);
                TuyaMeshDataStorage.getInstance().saveGroupLocalData(meshId, result);
                // Rooms are not fetched, so the callback always receives an empty room list.
                callback.onSuccess(new ArrayList<BlueMeshRoomBean>(), result);
            }
        });
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        // The handle's previous listener is dropped first, so one handle never has two entries in
        // the shared list.
        unRegisterMeshDevListener();
        this.listener = listener;
        synchronized (LISTENERS) {
            // The first listener for this mesh creates its list.
            if (!LISTENERS.containsKey(meshId)) {
                LISTENERS.put(meshId, new ArrayList<IMeshDevListener>());
            }
            LISTENERS.get(meshId).add(listener);
        }
    }

    /** The listeners registered on any handle of the mesh. */
    public static List<IMeshDevListener> listenersOf(String meshId) {
        synchronized (LISTENERS) {
            List<IMeshDevListener> list = LISTENERS.get(meshId);
            // Returns a copy, so callers can iterate while listeners register or unregister.
            return list == null ? new ArrayList<IMeshDevListener>() : new ArrayList<>(list);
        }
    }

    /** Takes the data points a node reported into its sub-device. */
    public void applyDps(String nodeId, String dps) {
        // Merges into every bean with this node id. These are the cached beans, so the merge lands
        // in the shared cache.
        for (BlueMeshSubDevBean bean : getMeshSubDevList()) {
            if (nodeId.equals(bean.getNodeId())) {
                Map<String, Object> values = bean.getDps() == null ? new HashMap<String, Object>() : bean.getDps();
                // Reported dp ids overwrite the stored values for those ids, and other stored dps
                // are kept.
                values.putAll(JSONObject.parseObject(dps));
                bean.setDps(values);
            }
        }
    }

    @Override
    public boolean isCloudOnline() {
        return false;
    }

    @Override
    public void unRegisterMeshDevListener() {
        synchronized (LISTENERS) {
            // Removes one occurrence, so the same listener added through another handle of this
            // mesh stays registered for that handle.
            if (listener != null && LISTENERS.containsKey(meshId)) {
                LISTENERS.get(meshId).remove(listener);
            }
        }
        // Cleared even when nothing was registered, so a second call does nothing.
        listener = null;
    }

    @Override
    public void addSubDev(String uuid, String nodeId, String authKeyMd5, String productKey, String version, final IAddSubDevCallback callback) {
        meshBusiness.addSubDev(meshId, uuid, nodeId, authKeyMd5, productKey, version, new Business.ResultListener<BlueMeshSubDevBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BlueMeshSubDevBean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BlueMeshSubDevBean result, String apiName) {
                // Appends to a copy and stores it back, so the cache gains the device without a
                // reload. Adding the same device twice stores it twice.
                List<BlueMeshSubDevBean> list = getMeshSubDevList();
                list.add(result);
                putSubDevList(list);
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void renameMeshSubDev(final String devId, final String name, final IResultCallback callback) {
        meshBusiness.renameSubDev(meshId, devId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // Renames the cached bean in place. If the device is not cached, only the cloud
                // name changes.
                BlueMeshSubDevBean bean = getMeshSubDevBean(devId);
                if (bean != null) {
                    bean.setName(name);
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void addGroup(String name, String pcc, String localId, final IAddGroupCallback callback) {
        meshBusiness.addGroup(meshId, name, pcc, localId, new Business.ResultListener<BlueMeshGroupBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BlueMeshGroupBean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BlueMeshGroupBean result, String apiName) {
                // The group is cached under its numeric id as a string.
                TuyaMeshGroupCache.getInstance().putTuyaMeshGroup(meshId, String.valueOf(result.getId()), result);
                callback.onSuccess(result.getId());
            }
        });
    }

    /** Takes a node out of the mesh: the cloud forgets the sub-device. */
    @Override
    public void unregisterDevice(final String devId, String pcc, final IResultCallback callback) {
        meshBusiness.removeSubDev(meshId, devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                List<BlueMeshSubDevBean> list = getMeshSubDevList();
                // The bean comes from the cache, so it is removed from the copy. A device that is
                // not cached gives remove(null), which leaves the list unchanged.
                list.remove(getMeshSubDevBean(devId));
                putSubDevList(list);
                callback.onSuccess();
            }
        });
    }

    /** Gives a sub-device another node id in the cloud. */
    @Override
    public void registerDevice(String devId, String nodeId, final IResultCallback callback) {
        meshBusiness.updateSubDevNode(meshId, devId, nodeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The cached bean keeps its old node id; only the cloud record changes.
                callback.onSuccess();
            }
        });
    }

    @Override
    public void publishDps(String nodeId, String pcc, String dps, IControlCallback callback) {
        // The node id becomes the target address and pcc the vendor id, and MeshDpCodec encodes
        // the dps JSON into the parameters.
        send(HexUtils.toInt(nodeId), pcc, MeshDpCodec.OPCODE_SET_DPS, MeshDpCodec.encode(dps), callback);
    }

    @Override
    public void multicastDps(String localId, String pcc, String dps, IControlCallback callback) {
        // Same as publishDps, except that the group's local id is the address.
        send(HexUtils.toInt(localId), pcc, MeshDpCodec.OPCODE_SET_DPS, MeshDpCodec.encode(dps), callback);
    }

    @Override
    public void querySubDevStatusByLocal(String pcc, String nodeId, final IResultCallback callback) {
        // A query carries no parameters. The caller learns only whether the write succeeded; no
        // data points come back here.
        send(HexUtils.toInt(nodeId), pcc, MeshDpCodec.OPCODE_QUERY_DPS, new byte[0], new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                // Here the caller's callback may be null, unlike in publishDps and multicastDps,
                // whose callbacks send() calls directly.
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Sends a command over the phone's link into the mesh to a node or group address; without a
     * link the mesh is not reachable (13002).
     */
    protected void send(int address, String pcc, byte opcode, byte[] params, final IControlCallback callback) {
        // The link is looked up on each send, so a link made or lost later takes effect on the
        // next command.
        MeshDeviceBean link = BlueMeshDeviceCache.getInstance().getMeshDeviceBean(meshId);
        if (link == null) {
            callback.onError("13002", "the mesh is not reachable");
            return;
        }
        new CommandBuilder().setMacAddress(link.getMacAddress()).setSessionKey(link.getSessionKey())
                .setMeshAddress(address).setVendorId(pcc == null ? 0 : HexUtils.toInt(pcc))
                .setOpcode(opcode).setParams(params)
                .setCommandAction(new BlueMeshAction.IAction() {
                    @Override
                    public void onWriteComplete() {
                        // Success means the write finished, not that the node applied the command.
                        callback.onSuccess();
                    }

                    @Override
                    public void onActionError(String errCode, String errMsg) {
                        callback.onError(errCode, errMsg);
                    }
                }).build().getClient();
    }

    @Override
    public void onDestroy() {
        // Only the listener is removed. The sub-device list stays in the shared map for other
        // handles.
        unRegisterMeshDevListener();
    }
}
