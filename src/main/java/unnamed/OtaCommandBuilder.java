/*
 * Chains the target MAC, session key, callback and a data byte array for an OTA action, then
 * build() passes the builder itself to the OtaAction constructor. Both arrays are stored by
 * reference, unset fields remain null, and nothing is checked before the hand-over.
 */
package unnamed;

import com.tuya.smart.tuyamesh.blemesh.action.OtaAction;

public class OtaCommandBuilder {

    private String macAddress;

    private byte[] sessionKey;
    private OtaAction.OtaActionCallback callback;
    private byte[] data;


    public String getMacAddress() {
        return macAddress;
    }

    public OtaCommandBuilder setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public OtaAction.OtaActionCallback getCallback() {
        return callback;
    }

    /**
     * The value stored here is what getCallback later returns.
     */
    public OtaCommandBuilder setCallback(OtaAction.OtaActionCallback mAction) {
        this.callback = mAction;
        return this;
    }
    public byte[] getSessionKey() {
        return sessionKey;
    }

    public OtaCommandBuilder setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public OtaCommandBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public OtaAction build() {
        return new OtaAction(this);
    }

    public byte[] getData(){
        return data;
    }
}
