package com.tuya.smart.bluemesh.model;

/**
 * The mesh header's model: Bluetooth state, searching for nodes, creating the first mesh.
 */
public interface IMeshModel {
}
