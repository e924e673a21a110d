/*
 * Declares an empty mesh search interface that has no methods.
 */
package com.tuya.smart.bluemesh.mesh.search;

public interface ITuyaBlueMeshSearch {
}
