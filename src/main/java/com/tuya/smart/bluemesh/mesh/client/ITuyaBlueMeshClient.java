package com.tuya.smart.bluemesh.mesh.client;

/**
 * Ble mesh客户端
 */
public interface ITuyaBlueMeshClient {
}
