/*
 * Each method builds one session-marked request and hands it to the base Business class, together
 * with the type to read the answer as. The token from getActivatorToken or getMeshToken is what
 * getDevicesOfToken and getMeshDevicesOfToken later take to list the devices that joined with it.
 */
package com.tuya.smart.android.device.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The cloud's side of pairing: a token that devices join the account with, and the devices that
 * have joined with it.
 */
public class ActivatorBusiness extends Business {

    public void getActivatorToken(String productId, ResultListener<String> listener) {
        ApiParams params = new ApiParams("tuya.m.device.token.create", "1.0");
        params.setSessionRequire(true);
        // The token is made for one product, named by productId.
        params.putPostData("productId", productId);
        // String.class: the answer is read as a single string and handed to the listener.
        asyncRequest(params, String.class, listener);
    }

    /**
     * Sends the mesh id, node id, uuid, authKey and version; the result is read as a String.
     */
    public void getMeshToken(String meshId, String nodeId, String uuid, String md5, String version, ResultListener<String> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.gateway.token.create", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("nodeId", nodeId);
        params.putPostData("uuid", uuid);
        // The md5 parameter is sent under the name authKey.
        params.putPostData("authKey", md5);
        params.putPostData("version", version);
        asyncRequest(params, String.class, listener);
    }

    /** The mesh gateways that joined with the token. */
    public void getMeshDevicesOfToken(String token, ResultListener<ArrayList<BlueMeshSubDevBean>> listener) {
        // Same endpoint and token as getDevicesOfToken; only the element type the list is read as
        // differs.
        ApiParams params = new ApiParams("tuya.m.device.list.token", "1.0");
        params.setSessionRequire(true);
        params.putPostData("token", token);
        asyncArrayList(params, BlueMeshSubDevBean.class, listener);
    }

    public void getDevicesOfToken(String token, ResultListener<ArrayList<DeviceBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.device.list.token", "1.0");
        params.setSessionRequire(true);
        params.putPostData("token", token);
        asyncArrayList(params, DeviceBean.class, listener);
    }
}
