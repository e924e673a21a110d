package com.tuya.smart.android.device.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;

/**
 * The SDK's mesh requests to the cloud: the account's meshes and creating one.
 */
public class BlueMeshBusiness extends Business {

    public void getMeshList(ResultListener<ArrayList<BlueMeshBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.list", "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, BlueMeshBean.class, listener);
    }

    public void createMesh(String name, ResultListener<BlueMeshBean> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.create", "1.0");
        params.setSessionRequire(true);
        params.putPostData("name", name);
        asyncRequest(params, BlueMeshBean.class, listener);
    }
}
