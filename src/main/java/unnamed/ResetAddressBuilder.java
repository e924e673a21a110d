/*
 * Collects the MAC, session key, reset callback, mesh address and vendor id for a mesh address
 * reset, and build() passes the builder itself to the ResetMeshAddressAction constructor. Setters
 * return this for chaining. The session key array is stored by reference, and unset fields stay
 * null or 0 with nothing validated.
 */
package unnamed;

import com.tuya.smart.tuyamesh.blemesh.action.ResetMeshAddressAction;

public class ResetAddressBuilder {
    private String macAddress;
    private byte[] sessionKey;
    private ResetMeshAddressAction.IResetMeshAction resetCommandAction;
    /**
     * Defaults to 0 when setMeshAddress is never called; no range check is done here.
     */
    private int meshAddress;
    private int vendorId;

    public String getMacAddress() {
        return macAddress;
    }

    public ResetAddressBuilder setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public ResetAddressBuilder setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public ResetAddressBuilder setResetCommandAction(ResetMeshAddressAction.IResetMeshAction resetCommandAction) {
        this.resetCommandAction = resetCommandAction;
        return this;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public ResetAddressBuilder setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
        return this;
    }

    public ResetMeshAddressAction build() {
        return new ResetMeshAddressAction(this);
    }

    public int getVendorId() {
        return vendorId;
    }

    public ResetAddressBuilder setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public ResetMeshAddressAction.IResetMeshAction getResetCommandAction() {
        return resetCommandAction;
    }
}
