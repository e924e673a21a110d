/*
 * Holds a MeshGroupCommandBuilder's values and turns them into CommandAction instances with the
 * BLE_GATT_OP_CTRL_D7 opcode and an empty parameter array, so the ten payload bytes stay zero. The
 * two send methods build and write a full encrypted command to the device MAC. getClient builds
 * the same header without MAC, key or callback and returns only its 15-byte tail, writing nothing.
 */
package unnamed;

import com.telink.crypto.Opcode;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

public class MeshActionSender extends BlueMeshAction {

    private String deviceId;
    /**
     * Holds the builder's session key and is passed on as the session key.
     */
    private byte[] payload;
    private int sourceAddress;
    private int targetAddress;
    /**
     * Passed straight to setNoResponse, so true makes CommandAction write without response.
     */
    private final boolean needsResponse;
    private int sequence;

    public MeshActionSender(MeshGroupCommandBuilder builder) {
        this.sourceAddress = builder.getMeshAddress();
        // Taken from the builder's vendor id and used again as the vendor id.
        this.targetAddress = builder.getVendorId();
        this.deviceId = builder.getMacAddress();
        this.payload = builder.getSessionKey();
        this.sequence = builder.getGroupId();
        this.needsResponse = builder.isNoResponse();
    }


    public void sendCommand(IAction writeCallback) {
        CommandAction action = new CommandBuilder()
                .setParams(new byte[]{})
                .setMeshAddress(sourceAddress)
                .setOpcode(Opcode.BLE_GATT_OP_CTRL_D7.getValue())
                .setMacAddress(deviceId)
                .setSessionKey(payload)
                .setNoResponse(needsResponse)
                .setVendorId(targetAddress)
                .setCommandAction(writeCallback)
                .build();
        action.getClient();
    }


    /**
     * Builds and writes the same action as sendCommand.
     */
    public void sendCommandWrite(IAction writeCallback) {
        CommandAction action = new CommandBuilder()
                .setParams(new byte[]{})
                .setMeshAddress(sourceAddress)
                .setOpcode(Opcode.BLE_GATT_OP_CTRL_D7.getValue())
                .setMacAddress(deviceId)
                .setSessionKey(payload)
                .setNoResponse(needsResponse)
                .setVendorId(targetAddress)
                .setCommandAction(writeCallback)
                .build();
        action.getClient();
    }

    public byte[] getClient() {
        CommandAction action = new CommandBuilder()
                .setParams(new byte[]{})
                .setMeshAddress(sourceAddress)
                .setOpcode(Opcode.BLE_GATT_OP_CTRL_D7.getValue())
                .setVendorId(targetAddress)
                .build();

        return action.buildPartialCommand();
    }

}
