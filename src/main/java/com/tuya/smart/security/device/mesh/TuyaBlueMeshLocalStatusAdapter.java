/*
 * One shared instance holds at most one listener; registering replaces the previous one, and
 * isLocalOnline forwards to it.
 */
package com.tuya.smart.security.device.mesh;

/**
 * Where the SDK asks for a mesh node's local online state: the app registers the listener that
 * knows it; with none registered, no node is online locally.
 */
public class TuyaBlueMeshLocalStatusAdapter {
    private static final TuyaBlueMeshLocalStatusAdapter INSTANCE = new TuyaBlueMeshLocalStatusAdapter();

    private MeshLocalStatusListener listener;

    public static TuyaBlueMeshLocalStatusAdapter getInstance() {
        return INSTANCE;
    }

    public void registerMeshLocalStatusListener(MeshLocalStatusListener listener) {
        this.listener = listener;
    }

    public boolean isLocalOnline(String meshId, String nodeId) {
        // The null check short-circuits, so with no listener it returns false without a call;
        // registering null restores that state.
        return listener != null && listener.getMeshDeviceLocalStatus(meshId, nodeId);
    }
}
