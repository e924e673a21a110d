/*
 * Collects the settings for one mesh command through chained setters that each return this
 * builder, then build() passes the builder itself to the CommandAction constructor. Fields never
 * set keep Java defaults: null for the MAC, key, action and params, false for noResponse and 0 for
 * opcode, mesh address and vendor id.
 */
package unnamed;

import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

public class CommandBuilder {
    private String macAddress;
    private byte[] sessionKey;
    private BlueMeshAction.IAction commandAction;
    private boolean noResponse;
    private byte opcode;
    private int meshAddress;
    private byte[] params;
    private int vendorId;

    public String getMacAddress() {
        return macAddress;
    }

    public CommandBuilder setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    /**
     * The array is kept by reference, so later changes to the caller's array show through
     * getSessionKey.
     */
    public CommandBuilder setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public BlueMeshAction.IAction getCommandAction() {
        return commandAction;
    }

    public CommandBuilder setCommandAction(BlueMeshAction.IAction commandAction) {
        this.commandAction = commandAction;
        return this;
    }

    public boolean isNoResponse() {
        return noResponse;
    }

    public CommandBuilder setNoResponse(boolean noResponse) {
        this.noResponse = noResponse;
        return this;
    }

    public byte getOpcode() {
        return opcode;
    }

    public CommandBuilder setOpcode(byte opcode) {
        this.opcode = opcode;
        return this;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public CommandBuilder setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
        return this;
    }

    public byte[] getParams() {
        return params;
    }

    /**
     * Also stored by reference, not copied.
     */
    public CommandBuilder setParams(byte[] params) {
        this.params = params;
        return this;
    }

    /**
     * No field is validated before the builder is handed over, so call this after every needed
     * setter.
     */
    public CommandAction build() {
        return new CommandAction(this);
    }

    public int getVendorId() {
        return vendorId;
    }

    public CommandBuilder setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }
}
