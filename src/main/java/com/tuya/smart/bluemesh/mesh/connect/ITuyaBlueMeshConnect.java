/*
 * Declares an empty mesh connection interface that has no methods.
 */
package com.tuya.smart.bluemesh.mesh.connect;

public interface ITuyaBlueMeshConnect {
}
