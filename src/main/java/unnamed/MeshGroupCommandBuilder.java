/*
 * Holds the target device, session key, response flag, mesh address, vendor id and group id for a
 * group command, and build() passes the builder itself to the MeshActionSender constructor. Unlike
 * the other command builders it carries no callback action. Unset fields stay null, false or 0,
 * and the session key array is kept by reference.
 */
package unnamed;

public class MeshGroupCommandBuilder {

    private String macAddress;

    private byte[] sessionKey;

    private boolean noResponse;

    private int meshAddress;
    private int vendorId;
    /**
     * Stays 0 unless setGroupId is called; nothing here rejects 0 or negative ids.
     */
    private int groupId;

    public String getMacAddress() {
        return macAddress;
    }

    public MeshGroupCommandBuilder setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public MeshGroupCommandBuilder setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }


    public boolean isNoResponse() {
        return noResponse;
    }

    public MeshGroupCommandBuilder setNoResponse(boolean noResponse) {
        this.noResponse = noResponse;
        return this;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public MeshGroupCommandBuilder setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
        return this;
    }

    public MeshActionSender build() {
        return new MeshActionSender(this);
    }

    public int getVendorId() {
        return vendorId;
    }

    public MeshGroupCommandBuilder setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public int getGroupId() {
        return groupId;
    }

    public MeshGroupCommandBuilder setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }
}
