/*
 * Each public method builds a session-marked ApiParams for one endpoint and passes it to the base
 * class's async request along with the answer type. Sub-device updates share subDevRequest, and
 * group updates go through the public groupRequest; both add one extra key only when that key is
 * not null. Group ids travel as long, while node ids and the other ids travel as String.
 */
package com.tuya.smart.android.device.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;

/**
 * The SDK's mesh requests to the cloud: the account's meshes, creating one, its sub-devices
 * (register, rename, new node id, remove) and new groups.
 */
public class BlueMeshBusiness extends Business {

    public void getMeshList(ResultListener<ArrayList<BlueMeshBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.list", "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, BlueMeshBean.class, listener);
    }

    public void createMesh(String name, ResultListener<BlueMeshBean> listener) {
        // A new mesh takes only a name; the answer is read as the created BlueMeshBean.
        ApiParams params = new ApiParams("tuya.m.mesh.create", "1.0");
        params.setSessionRequire(true);
        params.putPostData("name", name);
        asyncRequest(params, BlueMeshBean.class, listener);
    }

    public void addSubDev(String meshId, String uuid, String nodeId, String authKeyMd5, String productKey, String version, ResultListener<BlueMeshSubDevBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.sub.add", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("uuid", uuid);
        params.putPostData("nodeId", nodeId);
        // authKeyMd5 is sent under the name authKey.
        params.putPostData("authKey", authKeyMd5);
        params.putPostData("productKey", productKey);
        params.putPostData("version", version);
        asyncRequest(params, BlueMeshSubDevBean.class, listener);
    }

    public void renameSubDev(String meshId, String devId, String name, ResultListener<Boolean> listener) {
        // Sends meshId, devId and the new name under the key name.
        subDevRequest("tuya.m.device.sub.rename", meshId, devId, "name", name, listener);
    }

    public void updateSubDevNode(String meshId, String devId, String nodeId, ResultListener<Boolean> listener) {
        // Same shape as the rename, with the new node id under the key nodeId.
        subDevRequest("tuya.m.device.sub.node.update", meshId, devId, "nodeId", nodeId, listener);
    }

    public void removeSubDev(String meshId, String devId, ResultListener<Boolean> listener) {
        // A null key makes subDevRequest send only meshId and devId.
        subDevRequest("tuya.m.device.sub.remove", meshId, devId, null, null, listener);
    }

    private void subDevRequest(String api, String meshId, String devId, String key, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("devId", devId);
        // This key check is what lets removeSubDev share the helper without sending an extra
        // field; with a null key, value is ignored.
        if (key != null) {
            params.putPostData(key, value);
        }
        asyncRequest(params, Boolean.class, listener);
    }

    /** Result: the new group (BlueMeshGroupBean JSON). */
    public void addGroup(String meshId, String name, String pcc, String localId, ResultListener<BlueMeshGroupBean> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.group.add", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("name", name);
        // pcc and localId are passed through as given; this class does not build them.
        params.putPostData("pcc", pcc);
        params.putPostData("localId", localId);
        asyncRequest(params, BlueMeshGroupBean.class, listener);
    }

    /** A request on one group of a mesh, with one more value under key (when key is not null). */
    public void groupRequest(String api, String meshId, long groupId, String key, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("groupId", groupId);
        // Same null-key rule as subDevRequest: with a null key, only meshId and groupId are sent.
        if (key != null) {
            params.putPostData(key, value);
        }
        asyncRequest(params, Boolean.class, listener);
    }
}
