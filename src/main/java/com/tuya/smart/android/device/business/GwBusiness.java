package com.tuya.smart.android.device.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;

/**
 * The SDK's device (gateway) requests to the cloud: the account's device and group list, one
 * device, data points sent to a device or a group, dismissing a group, and a mesh's sub-devices and
 * groups. A publish is answered with the data points the devices then report.
 */
public class GwBusiness extends Business {

    /** Result: {"devices": [DeviceBean...], "groups": [GroupBean...]}. */
    public void queryDevList(ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.my.group.device.list", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Result: the DeviceBean. */
    public void queryDev(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.device.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Result: {devId: {dpId: value...}} with the values the device reports after the publish. */
    public void publishDps(String devId, String dps, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.device.dp.publish", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("dps", dps);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Result: {devId: {dpId: value...}} for each member device that took the values. */
    public void publishGroupDps(long groupId, String dps, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.group.dp.publish", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("dps", dps);
        asyncRequest(params, JSONObject.class, listener);
    }

    public void dismissGroup(long groupId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.group.dismiss", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Result: the mesh's sub-devices (BlueMeshSubDevBean JSON). */
    public void getMeshSubDevList(String meshId, ResultListener<ArrayList<BlueMeshSubDevBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.device.sub.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        asyncArrayList(params, BlueMeshSubDevBean.class, listener);
    }

    /** Result: the mesh's groups (BlueMeshGroupBean JSON). */
    public void getMeshGroupList(String meshId, ResultListener<ArrayList<BlueMeshGroupBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.group.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        asyncArrayList(params, BlueMeshGroupBean.class, listener);
    }

    /** Result: the sub-devices of one mesh group. */
    public void getMeshGroupDevList(String meshId, long groupId, ResultListener<ArrayList<BlueMeshSubDevBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.group.device.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("groupId", groupId);
        asyncArrayList(params, BlueMeshSubDevBean.class, listener);
    }

    public void removeMeshGroup(String meshId, long groupId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.group.remove", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("groupId", groupId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Tells the cloud where the phone is, as the device's place (it has just been added there). */
    public void gwLocationUpdate(String devId) {
        ApiParams params = new ApiParams("tuya.m.device.location.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("lat", TuyaSdk.getLatitude());
        params.putPostData("lon", TuyaSdk.getLongitude());
        asyncRequest(params);
    }

    public void renameDevice(String devId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.name.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener);
    }
}
