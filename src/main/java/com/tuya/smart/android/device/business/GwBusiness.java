package com.tuya.smart.android.device.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The SDK's device (gateway) requests to the cloud: the account's device and group list, one
 * device, data points sent to a device or a group, and dismissing a group. A publish is answered
 * with the data points the devices then report.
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
}
