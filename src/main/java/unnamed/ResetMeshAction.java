/*
 * Writes a new mesh name, password and long-term key to one device over its pairing
 * characteristic, then reads back a confirmation and checks it. getClient encrypts each value with
 * the session key, reverses its bytes and prefixes an opcode. It then chains three writes and one
 * read through nested callbacks. readResponse compares the device's reply against a value
 * verifyResponse computes from the same inputs. The outcome reaches the IAction callback as
 * onWriteComplete, or as onActionError with code "reset_mesh_failure".
 */
package unnamed;

import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.telink.crypto.Opcode;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyamesh.bean.CommandBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ResetMeshAction extends BlueMeshAction {
    private BlueMeshAction.IAction callback;
    private String macAddress;
    private final byte[] meshName;

    private final byte[] longTermKey;

    private final byte[] password;

    private byte[] sessionKey;

    public ResetMeshAction(String macAddress, byte[] meshName, byte[] password, byte[] longTermKey, byte[] sessionKey, BlueMeshAction.IAction action) {
        this.callback = action;
        this.macAddress = macAddress;
        this.meshName = meshName;
        this.password = password;
        this.sessionKey = sessionKey;
        // A null long-term key falls back to the one supplied by Manufacture, so verifyResponse
        // always has a key to combine.
        if (longTermKey == null) {
            longTermKey = Manufacture.a().b();
        }
        this.longTermKey = longTermKey;
    }

    /**
     * Success needs status code 0, a non-null reply whose first byte is the pair-confirm opcode,
     * and a matching verification value; any other reply reports failure.
     */
    private final BleReadResponse readResponse = new BleReadResponse() {
        @Override
        public void onResponse(int code, byte[] data) {
            if (code == 0 && data != null && data[0] == Opcode.BLE_GATT_OP_PAIR_CONFIRM.getValue()) {
                if (ResetMeshAction.this.verifyResponse(data)) {
                    ResetMeshAction.this.notifySuccess();
                } else {
                    ResetMeshAction.this.notifyFailure("reset_mesh_failure", "set mesh failure");
                }
            } else {
                ResetMeshAction.this.notifyFailure("reset_mesh_failure", "set mesh failure");
            }
        }
    };

    /**
     * After this, both notify methods do nothing, so a reset already in flight finishes without
     * reporting.
     */
    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Starts the reset sequence; a checked encryption error is reported through the callback
     * before anything is written.
     */
    public void getClient() {
        L.d("ResetMeshAction", "prepare update mesh info  " + this.meshName + "   " + this.password);
        try {
            byte[] encryptedName = AES.a(sessionKey, meshName);
            byte[] encryptedPassword = AES.a(sessionKey, password);
            byte[] encryptedLtk = AES.a(sessionKey, longTermKey);
            // Each ciphertext is reversed over its whole length before packing, and verifyResponse
            // reverses its computed value the same way.
            ByteFormatter.reverse(encryptedName, 0, encryptedName.length - 1);
            ByteFormatter.reverse(encryptedPassword, 0, encryptedPassword.length - 1);
            ByteFormatter.reverse(encryptedLtk, 0, encryptedLtk.length - 1);

            // Each packet is one opcode byte followed by the ciphertext, so each encrypted value
            // must fit in 16 bytes.
            final byte[] nnData = new byte[17];
            nnData[0] = Opcode.BLE_GATT_OP_PAIR_NETWORK_NAME.getValue();
            System.arraycopy(encryptedName, 0, nnData, 1, encryptedName.length);

            final byte[] pwdData = new byte[17];
            pwdData[0] = Opcode.BLE_GATT_OP_PAIR_PASS.getValue();
            System.arraycopy(encryptedPassword, 0, pwdData, 1, encryptedPassword.length);

            final byte[] ltkData = new byte[17];
            ltkData[0] = Opcode.BLE_GATT_OP_PAIR_LTK.getValue();
            System.arraycopy(encryptedLtk, 0, ltkData, 1, encryptedLtk.length);

            final Manufacture manufacture = Manufacture.a();
            final UUID serviceUUID = manufacture.a(Manufacture.UUIDType.SERVICE);
            final UUID pairUUID = manufacture.a(Manufacture.UUIDType.PAIR);

            final CommandBean nnCmd = new CommandBean(serviceUUID, pairUUID, CommandBean.CommandType.WRITE, nnData);
            nnCmd.mac = this.macAddress;
            final CommandBean pwdCmd = new CommandBean(serviceUUID, pairUUID, CommandBean.CommandType.WRITE, pwdData);
            pwdCmd.mac = this.macAddress;
            final CommandBean ltkCmd = new CommandBean(serviceUUID, pairUUID, CommandBean.CommandType.WRITE, ltkData);
            ltkCmd.mac = this.macAddress;
            // The read carries no payload; it fetches the device's confirmation from the same
            // pairing characteristic.
            final CommandBean checkCmd = new CommandBean(serviceUUID, pairUUID, CommandBean.CommandType.READ, null);
            checkCmd.mac = this.macAddress;

            // name, password and ltk are written in turn, then the confirmation is read back
            writeCommand(nnCmd, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    // Each step starts whatever code the previous write returned; only the final
                    // read decides success or failure.
                    writeCommand(pwdCmd, new BleWriteResponse() {
                        @Override
                        public void onResponse(int code) {
                            writeCommand(ltkCmd, new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    readCommand(checkCmd, readResponse);
                                }
                            });
                        }
                    });
                }
            });
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NoSuchProviderException e) {
            notifyFailure("reset_mesh_failure", e.getMessage());
        }

    }

    private void notifyFailure(String errCode,String message) {
        if (callback != null)
            callback.onActionError(errCode, message);
    }

    private void notifySuccess() {
        if (callback != null)
            callback.onWriteComplete();
    }

    private boolean verifyResponse(byte[] data) {
        boolean result = false;
        try {
            byte[] tempKey = new byte[16];
            for (int i = 0; i < 16; i++) {
                // Uses the first 16 bytes of each input, so name, password and key must each be at
                // least 16 bytes long; for example, bytes 0x01, 0x02 and 0x04 combine to 0x07.
                tempKey[i] = (byte) (meshName[i] ^ password[i] ^ longTermKey[i]);
            }
            // The XOR result is encrypted with the session key and reversed, matching how the
            // written values were prepared.
            tempKey = ByteFormatter.reverse(AES.a(sessionKey, tempKey));
            byte[] dataKey = new byte[16];
            // The device's value sits in bytes 1 through 16 of the reply, just after the opcode
            // byte.
            System.arraycopy(data, 1, dataKey, 0, 16);
            result = ByteFormatter.equals(tempKey,dataKey);
        } catch (InvalidKeyException  | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | NoSuchProviderException |
                UnsupportedEncodingException e) {
            // On a crypto error the result stays false, so the caller reports failure.
            e.printStackTrace();
        }
        return result;
    }
}
