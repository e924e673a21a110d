package com.tuya.smart.sdk.bean;

/**
 * A room of a Bluetooth mesh, as the mesh's room and group list gives it.
 */
public class BlueMeshRoomBean {
}
