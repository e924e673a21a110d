/*
 * Gathers the target device, session key, callback, mesh address and vendor id, plus the ssid,
 * password and token strings, then hands the builder itself to the BlueMeshActivator constructor
 * through build(). Setters return this for chaining and store values as given, with no validation.
 */
package unnamed;

import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

public class ConfigCommandBuilder {
    private String macAddress;
    private byte[] sessionKey;
    private BlueMeshAction.IAction commandAction;
    /**
     * This builder offers no setter for the flag, so isNoResponse returns its default false.
     */
    private boolean noResponse;
    private int meshAddress;
    private int vendorId;
    private String ssid;
    private String password;
    private String token;


    public String getMacAddress() {
        return macAddress;
    }

    public ConfigCommandBuilder setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    /**
     * Kept by reference, not copied.
     */
    public ConfigCommandBuilder setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public BlueMeshAction.IAction getCommandAction() {
        return commandAction;
    }

    public ConfigCommandBuilder setCommandAction(BlueMeshAction.IAction commandAction) {
        this.commandAction = commandAction;
        return this;
    }

    public boolean isNoResponse() {
        return noResponse;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public ConfigCommandBuilder setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
        return this;
    }

    /**
     * Call after all setters; the activator receives this same builder object.
     */
    public BlueMeshActivator build() {
        return new BlueMeshActivator(this);
    }

    public int getVendorId() {
        return vendorId;
    }

    public ConfigCommandBuilder setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ConfigCommandBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    /**
     * A null password comes back as an empty string, unlike ssid and token, which are returned as
     * stored, null included.
     */
    public String getPassword() {
        return null == password ? "" : password;
    }

    public ConfigCommandBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ConfigCommandBuilder setToken(String token) {
        this.token = token;
        return this;
    }
}
