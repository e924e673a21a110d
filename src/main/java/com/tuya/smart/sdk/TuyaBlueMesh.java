package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlueMeshDevice;

/**
 * The SDK's mesh entry: the account's Bluetooth meshes as last read (the mesh part reads them; the
 * home list only looks at them), and the handle on one mesh.
 */
public class TuyaBlueMesh {
    private static final TuyaBlueMesh INSTANCE = new TuyaBlueMesh();

    private final List<BlueMeshBean> meshList = new ArrayList<>();

    public static TuyaBlueMesh getMeshInstance() {
        return INSTANCE;
    }

    public static ITuyaBlueMesh newBlueMeshInstance(String meshId) {
        return new BlueMeshDevice(meshId);
    }

    public synchronized List<BlueMeshBean> getBlueMeshList() {
        return new ArrayList<>(meshList);
    }
}
