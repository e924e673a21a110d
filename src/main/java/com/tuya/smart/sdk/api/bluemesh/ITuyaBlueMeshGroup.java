package com.tuya.smart.sdk.api.bluemesh;

/**
 * One group of a Bluetooth mesh.
 */
public interface ITuyaBlueMeshGroup {
}
