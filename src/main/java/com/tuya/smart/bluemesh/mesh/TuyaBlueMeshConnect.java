/*
 * Process-wide singleton that forwards every connect, disconnect and mesh-id query to one
 * MeshConnector, so all callers share the same connection state. The result of a connect arrives
 * through ITuyaBlueMeshConnectCallback as either the connected device or an error code and
 * message.
 */
package com.tuya.smart.bluemesh.mesh;

import com.tuya.smart.bluemesh.mesh.connect.ITuyaBlueMeshConnect;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import unnamed.MeshDeviceBean;
import unnamed.MeshConnector;

/**
 * BLE Mesh 设备连接
 */
public class TuyaBlueMeshConnect  implements ITuyaBlueMeshConnect {

    private static final TuyaBlueMeshConnect instance = new TuyaBlueMeshConnect();

    public static TuyaBlueMeshConnect getInstance() {
        return instance;
    }

    /**
     * Built once in the private constructor and never replaced, so the eager instance field also
     * creates the connector when the class loads.
     */
    private final MeshConnector connector;

    private TuyaBlueMeshConnect() {
        connector = new MeshConnector();
    }

    public void connect(BlueMeshBean bean, ITuyaBlueMeshConnectCallback callback) {
        connector.connect(bean, callback);
    }

    /**
     * As connect, to the mesh's node at the given address.
     */
    public void connect(BlueMeshBean bean, int meshAddress, ITuyaBlueMeshConnectCallback callback) {
        connector.connect(bean, meshAddress, callback);
    }

    public void disconnect() {
        connector.disconnect();
    }

    public String getConnectedMeshId() {
        return connector.getConnectedMeshId();
    }

    public interface ITuyaBlueMeshConnectCallback {
        void onSuccess(MeshDeviceBean device);

        void onError(String code, String error);
    }

}
