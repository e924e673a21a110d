package com.tuya.smart.bluemesh.model;

/**
 * The add-mesh-device screen's model: adding the found nodes to the mesh.
 */
public interface IAddMeshModel {
}
