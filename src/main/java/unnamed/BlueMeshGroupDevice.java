/*
 * Wraps one group of a Bluetooth mesh, identified to the cloud by mesh id and group id and to the
 * mesh by localId. Listing, dismissing and renaming go only to the cloud. Dismissing and renaming
 * update the local group cache on success, before the caller's callback fires. Adding or removing
 * a member takes two steps in a fixed order: a group command is sent to the node over the mesh,
 * and only when that succeeds is the cloud told. done builds the shared result listener that runs
 * an optional step and then reports to the caller.
 */
package unnamed;

import com.tuya.smart.android.device.business.BlueMeshBusiness;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IGroupDevCallback;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;

/**
 * The handle on one group of a Bluetooth mesh (its id; localId, its address in the mesh, is for
 * sending to it over the mesh): its member sub-devices, adding and removing them, renaming and
 * dismissing it.
 */
public class BlueMeshGroupDevice {
    private final String meshId;
    private final long groupId;
    private final String localId;
    /**
     * Used for the group list and for dismissing the group; meshBusiness handles rename and member
     * changes.
     */
    private final GwBusiness business = new GwBusiness();
    private final BlueMeshBusiness meshBusiness = new BlueMeshBusiness();

    public BlueMeshGroupDevice(String meshId, long groupId, String localId) {
        this.meshId = meshId;
        this.groupId = groupId;
        this.localId = localId;
    }

    public void getGroupDevList(final IGroupDevCallback callback) {
        business.getMeshGroupDevList(meshId, groupId, new Business.ResultListener<ArrayList<BlueMeshSubDevBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> result, String apiName) {
                // The cloud's error code and message are passed on unchanged; the partial result
                // is ignored.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    /** Dismisses the group; its members' category (pcc) is not needed to do so. */
    public void dismissGroup(String pcc, IResultCallback callback) {
        dismissGroup(callback);
    }

    public void dismissGroup(final IResultCallback callback) {
        business.removeMeshGroup(meshId, groupId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The cached group is dropped only after the cloud confirms. It is looked up by
                // the group id as text, the same key that renameGroup uses.
                TuyaMeshGroupCache.getInstance().removeTuyaMeshGroup(meshId, String.valueOf(groupId));
                callback.onSuccess();
            }
        });
    }

    public void renameGroup(final String name, IResultCallback callback) {
        // The cached name changes only after the cloud accepts the rename. A group missing from
        // the cache is left alone.
        meshBusiness.groupRequest("tuya.m.mesh.group.rename", meshId, groupId, "name", name, done(callback, new Runnable() {
            @Override
            public void run() {
                BlueMeshGroupBean bean = TuyaMeshGroupCache.getInstance().getTuyaMeshGroup(meshId, String.valueOf(groupId));
                if (bean != null) {
                    bean.setName(name);
                }
            }
        }));
    }

    /** Puts a sub-device into the group: the node is told over the mesh, then the cloud. */
    public void addDevice(BlueMeshSubDevBean device, String pcc, IResultCallback callback) {
        operate(device, pcc, 1, "tuya.m.mesh.group.device.add", callback);
    }

    /** Takes a sub-device out of the group, the same way. */
    public void removeDevice(BlueMeshSubDevBean device, String pcc, IResultCallback callback) {
        operate(device, pcc, 0, "tuya.m.mesh.group.device.remove", callback);
    }

    private void operate(final BlueMeshSubDevBean device, String pcc, int join, final String api, final IResultCallback callback) {
        // The group's mesh address is carried as 16 bits. Any higher bits are lost in the byte
        // casts below.
        int address = HexUtils.toInt(localId);
        // Payload is {join, address low byte, address high byte}: address 32769 (0x8001) being
        // added gives {1, 0x01, 0x80}. The target node is the device's nodeId run through the same
        // HexUtils.toInt.
        new BlueMeshDevice(meshId).send(HexUtils.toInt(device.getNodeId()), pcc, MeshDpCodec.OPCODE_GROUP,
                new byte[]{(byte) join, (byte) address, (byte) (address >> 8)}, new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // A mesh failure ends the operation here; the cloud is never asked.
                        callback.onError(code, error);
                    }

                    @Override
                    public void onSuccess() {
                        // Runs only once the node has acknowledged. A cloud failure therefore
                        // reaches the callback after the node has already been told.
                        meshBusiness.groupRequest(api, meshId, groupId, "devId", device.getDevId(), done(callback, null));
                    }
                });
    }

    /**
     * Runs then, if given, before callback.onSuccess, so the caller sees the updated cache.
     * Failures report the response's error code and message.
     */
    private Business.ResultListener<Boolean> done(final IResultCallback callback, final Runnable then) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (then != null) {
                    then.run();
                }
                callback.onSuccess();
            }
        };
    }
}
