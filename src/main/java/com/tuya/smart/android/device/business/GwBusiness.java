/*
 * Each method builds one ApiParams for a named endpoint, marks it as needing a session, posts its
 * arguments and passes it to the base Business with the type to read the answer as. That type is
 * JSONObject for raw answers that callers parse themselves, Boolean for yes/no updates, Integer
 * for a new timer id, and an ArrayList element type for lists. The class keeps no state, so calls
 * are independent and may run in any order. Results arrive later through the listener, except from
 * gwLocationUpdate, which takes none.
 */
package com.tuya.smart.android.device.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's device (gateway) requests to the cloud: the account's device and group list, one
 * device, data points sent to a device or a group, dismissing a group, and a mesh's sub-devices and
 * groups. A publish is answered with the data points the devices then report.
 */
public class GwBusiness extends Business {

    /** Result: {"devices": [DeviceBean...], "groups": [GroupBean...]}. */
    public void queryDevList(ResultListener<JSONObject> listener) {
        // No arguments beyond the session: the whole list for the account comes back in one
        // JSONObject.
        ApiParams params = new ApiParams("tuya.m.my.group.device.list", "1.0");
        // Every method here sets this flag before posting; keep it in step when adding a method.
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Result: the DeviceBean. */
    public void queryDev(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.device.get", "1.0");
        params.setSessionRequire(true);
        // devId is the only key; the answer is left as a JSONObject for the caller to map.
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Result: {devId: {dpId: value...}} with the values the device reports after the publish. */
    public void publishDps(String devId, String dps, ResultListener<JSONObject> listener) {
        // publishDps and publishGroupDps differ only in the endpoint and the id key: devId as a
        // String here, groupId as a long there.
        ApiParams params = new ApiParams("tuya.m.device.dp.publish", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // dps is a JSON string made by the caller, such as {"1":true}; it is posted as text and
        // not parsed here.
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

    /**
     * groupId goes out as a long and name as given; nothing here trims or checks the name.
     */
    public void updateGroupName(long groupId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.group.name.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Result: the devices of the product, or of the group's product with the group's checked. */
    public void getGroupDevList(String productId, long groupId, ResultListener<ArrayList<GroupDeviceBean>> listener) {
        // Candidates endpoint: one list of GroupDeviceBean, read element by element into an
        // ArrayList.
        ApiParams params = new ApiParams("tuya.m.group.device.candidates", "1.0");
        params.setSessionRequire(true);
        params.putPostData("productId", productId);
        // Both keys are always posted; this method has no way to send one without the other.
        params.putPostData("groupId", groupId);
        asyncArrayList(params, GroupDeviceBean.class, listener);
    }

    /** Result: the new group (GroupBean). */
    public void createGroup(String productId, String name, List<String> devIds, ResultListener<GroupBean> listener) {
        ApiParams params = new ApiParams("tuya.m.group.create", "1.0");
        params.setSessionRequire(true);
        params.putPostData("productId", productId);
        params.putPostData("name", name);
        params.putPostData("devIds", devIds);
        asyncRequest(params, GroupBean.class, listener);
    }

    public void updateGroupRelations(long groupId, List<String> devIds, ResultListener<Boolean> listener) {
        // Takes the group id and a devIds list; this method does not read the current members
        // first.
        ApiParams params = new ApiParams("tuya.m.group.relations.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("devIds", devIds);
        asyncRequest(params, Boolean.class, listener);
    }

    public void dismissGroup(long groupId, ResultListener<Boolean> listener) {
        // Only the group id is sent; dismissing takes no member list.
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
        // Same meshId-only post as getMeshSubDevList, read as BlueMeshGroupBean instead.
        ApiParams params = new ApiParams("tuya.m.mesh.group.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        asyncArrayList(params, BlueMeshGroupBean.class, listener);
    }

    /** Result: the sub-devices of one mesh group. */
    public void getMeshGroupDevList(String meshId, long groupId, ResultListener<ArrayList<BlueMeshSubDevBean>> listener) {
        // meshId is a String and groupId a long, as in BlueMeshBusiness.groupRequest.
        ApiParams params = new ApiParams("tuya.m.mesh.group.device.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("groupId", groupId);
        asyncArrayList(params, BlueMeshSubDevBean.class, listener);
    }

    public void removeMeshGroup(String meshId, long groupId, ResultListener<Boolean> listener) {
        // The pair of meshId and groupId names the group; neither is sent alone.
        ApiParams params = new ApiParams("tuya.m.mesh.group.remove", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("groupId", groupId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Result: {devId: {dpId: value...}}, the device's report of the asked data points. */
    public void queryDps(String devId, List<String> dpIds, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.device.dp.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // dpIds limits the report to those data points; the list is posted as given.
        params.putPostData("dpIds", dpIds);
        // The JSONObject is left unparsed: the caller reads the devId entry and its dp map.
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Tells the cloud where the phone is, as the device's place (it has just been added there). */
    public void gwLocationUpdate(String devId) {
        ApiParams params = new ApiParams("tuya.m.device.location.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // Latitude and longitude are read from TuyaSdk when this method runs, not passed in by the
        // caller.
        params.putPostData("lat", TuyaSdk.getLatitude());
        params.putPostData("lon", TuyaSdk.getLongitude());
        // No listener and no answer type, so this method gives the caller no result or error.
        asyncRequest(params);
    }

    /**
     * Renames by devId; the group rename is updateGroupName, which keys on a long groupId.
     */
    public void renameDevice(String devId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.name.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Takes the device off the account; reset also brings it back to its factory state. */
    public void removeDevice(String devId, boolean reset, ResultListener<Boolean> listener) {
        // reset picks the endpoint: true sends tuya.m.device.reset and false sends
        // tuya.m.device.remove; both post only devId.
        ApiParams params = new ApiParams(reset ? "tuya.m.device.reset" : "tuya.m.device.remove", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Result: the properties the app saved on the device. */
    public void getDeviceProperty(String devId, ResultListener<JSONObject> listener) {
        // The write side is saveDeviceProperty, which saves one code and value per call.
        ApiParams params = new ApiParams("tuya.m.device.property.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }

    public void saveDeviceProperty(String devId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.property.save", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // Saves one property at a time: code names it and value is its text.
        params.putPostData("code", code);
        params.putPostData("value", value);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Result: the device's answer to the query (JSON: reqType and data). */
    public void queryData(String devId, String data, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.device.query", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // data is posted as an opaque string; this method neither builds nor checks it.
        params.putPostData("data", data);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Result: the timers of the device. */
    public void getAlarmTimerList(String gwId, ResultListener<ArrayList<AlarmTimerBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.gw.list", "1.0");
        params.setSessionRequire(true);
        // Timers are listed by gwId alone, while add and update also take devId.
        params.putPostData("gwId", gwId);
        asyncArrayList(params, AlarmTimerBean.class, listener);
    }

    /** Result: the id of the new timer. */
    public void addAlarmTimer(String gwId, String devId, AlarmTimerBean timer, ResultListener<Integer> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.gw.add", "1.0");
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        params.putPostData("devId", devId);
        // The whole AlarmTimerBean is posted under timer, so id, groupId, loops, time, value and
        // status all go out; how the bean becomes the post body is up to ApiParams.
        params.putPostData("timer", timer);
        asyncRequest(params, Integer.class, listener);
    }

    public void updateAlarmTimer(String gwId, String devId, AlarmTimerBean timer, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.gw.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        params.putPostData("devId", devId);
        // The body matches addAlarmTimer's; only the endpoint and the Boolean answer type differ.
        params.putPostData("timer", timer);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Removes a timer of a device or a group by its id. */
    public void removeAlarmTimer(int id, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.remove", "1.0");
        params.setSessionRequire(true);
        // Neither gwId nor devId is sent; only the id is posted.
        params.putPostData("id", id);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Switches a timer of a device or a group on (1) or off (0). */
    public void updateAlarmTimerStatus(int id, int status, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.status.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("id", id);
        // status is posted as given; nothing here limits it to 0 or 1, so 2 would be sent
        // unchanged.
        params.putPostData("status", status);
        asyncRequest(params, Boolean.class, listener);
    }
}
