package com.tuya.smart.bluemesh.mesh.group;

import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshGroup;

/**
 * mesh group 业务的管理类.
 */
public interface ITuyaBlueMeshGroupManager extends ITuyaBlueMeshGroup {
}
