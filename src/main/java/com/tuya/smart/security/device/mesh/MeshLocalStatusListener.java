/*
 * One callback, queried by the mesh status adapter with a mesh id and a node id.
 */
package com.tuya.smart.security.device.mesh;

/**
 * Answers whether a mesh node is reachable over the phone's local link.
 */
public interface MeshLocalStatusListener {
    boolean getMeshDeviceLocalStatus(String meshId, String nodeId);
}
