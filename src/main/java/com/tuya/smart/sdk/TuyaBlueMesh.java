/*
 * Keeps the account's mesh list as a cache that queryBlueMesh refills from the cloud and
 * createBlueMesh adds to, both under this instance's monitor. Readers get a copy that reflects the
 * last successful query plus any meshes created since. A failed request leaves the cache unchanged
 * and hands the error code and message to the callback.
 */
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.business.BlueMeshBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlueMeshDevice;

/**
 * The SDK's mesh entry: the account's Bluetooth meshes as last read from the cloud, reading them,
 * creating one, and the handle on one mesh.
 */
public class TuyaBlueMesh {
    private static final TuyaBlueMesh INSTANCE = new TuyaBlueMesh();

    /**
     * Guarded by this instance's lock and written only in the success callbacks below.
     */
    private final List<BlueMeshBean> meshList = new ArrayList<>();
    private final BlueMeshBusiness business = new BlueMeshBusiness();

    public static TuyaBlueMesh getMeshInstance() {
        return INSTANCE;
    }

    public static ITuyaBlueMesh newBlueMeshInstance(String meshId) {
        // Returns a new handle on every call; handles for the same mesh are not shared.
        return new BlueMeshDevice(meshId);
    }

    public synchronized List<BlueMeshBean> getBlueMeshList() {
        // A copy, so callers can iterate or change it without holding the lock or touching the
        // cache.
        return new ArrayList<>(meshList);
    }

    public void queryBlueMesh(final IResultCallback callback) {
        business.getMeshList(new Business.ResultListener<ArrayList<BlueMeshBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshBean> result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshBean> result, String apiName) {
                synchronized (TuyaBlueMesh.this) {
                    // Clearing and refilling under one lock means a reader never sees a
                    // half-filled list.
                    meshList.clear();
                    meshList.addAll(result);
                }
                // The callback runs after the lock is released and receives no list; the caller
                // reads the new list through getBlueMeshList.
                callback.onSuccess();
            }
        });
    }

    public void createBlueMesh(String name, final IBlueMeshCreateCallback callback) {
        business.createMesh(name, new Business.ResultListener<BlueMeshBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BlueMeshBean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BlueMeshBean result, String apiName) {
                synchronized (TuyaBlueMesh.this) {
                    // Added without a new query, so the mesh is already in the list when the
                    // callback runs.
                    meshList.add(result);
                }
                callback.onSuccess(result);
            }
        });
    }
}
