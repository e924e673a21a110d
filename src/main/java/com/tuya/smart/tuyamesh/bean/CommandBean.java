/*
 * Plain holder for one Bluetooth characteristic operation. Its fields are public and are set
 * either directly or through the four-argument constructor.
 */
package com.tuya.smart.tuyamesh.bean;

import java.util.UUID;

/**
 * One GATT operation on a mesh node: which node (its MAC), which service and characteristic, read
 * or write, and the bytes written.
 */
public class CommandBean {
    public enum CommandType {
        READ, WRITE
    }

    public String mac;
    public UUID serviceUUID;
    public UUID characterUUID;
    public CommandType type;
    /**
     * Kept by reference, not copied; changing the array later changes the command.
     */
    public byte[] data;

    public CommandBean() {
    }

    /**
     * Leaves mac null; the caller sets it to target a node.
     */
    public CommandBean(UUID serviceUUID, UUID characterUUID, CommandType type, byte[] data) {
        this.serviceUUID = serviceUUID;
        this.characterUUID = characterUUID;
        this.type = type;
        this.data = data;
    }

    /**
     * Same as the no-argument constructor; every field starts null.
     */
    public static CommandBean create() {
        return new CommandBean();
    }
}
