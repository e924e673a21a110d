/*
 * Performs the pairing login with one mesh node and hands back a session key. login() XORs the
 * mesh name with the password, builds a 17-byte pair request with fresh random bytes, and writes
 * it without response to the pair characteristic. On a zero write status it reads that same
 * characteristic. pairReadResponse checks the reply and passes the peer's bytes to
 * NonceFactory.deriveSessionKey, together with the stored name, password and local random. The
 * outcome reaches the ILoginAction listener as onLoginError or onLoginSuccess.
 */
package com.tuya.smart.tuyamesh.blemesh.action;

import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.telink.crypto.Opcode;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyamesh.bean.CommandBean;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import unnamed.ByteFormatter;
import unnamed.NonceFactory;

/**
 * 登录action
 */

public class LoginAction extends BlueMeshAction {

    /**
     * login reads meshName and password at indexes 0 to 15, so each needs at least 16 bytes or the
     * loop throws.
     */
    private final byte[] meshName;
    private final byte[] password;
    /**
     * Filled in place by every login call and read again in pairReadResponse. The reply must
     * therefore belong to the latest login for the key to be derived from the random that was
     * actually sent.
     */
    private final byte[] randomBytes = new byte[8];
    private ILoginAction loginListener;
    private Random random = new SecureRandom();

    public LoginAction(byte[] meshName, byte[] password,ILoginAction aListener){
        this.meshName = meshName;
        this.password = password;
        this.loginListener = aListener;
    }

    public void login(String mac){
        byte[] localName = new byte[16];
        int i;
        for (i = 0; i < localName.length; i++) {
            // Byte-wise XOR, e.g. 0x41 ^ 0x12 = 0x53.
            localName[i] = (byte) ((this.meshName)[i] ^ (this.password)[i]);
        }
        // randm is the same array as randomBytes, because fillRandom fills its argument and
        // returns it.
        byte[] randm = fillRandom(randomBytes);
        byte[] sk = new byte[16];
        // sk takes the 8 random bytes in its first half.
        System.arraycopy(randm, 0, sk, 0, randm.length);
        byte[] plainLogin = null;
        try {
            plainLogin = AES.a(sk, localName);
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NoSuchProviderException e) {
            // Any of these exceptions ends the login with login_failure before anything is
            // written.
            reportError("login_failure",e.getMessage());
            return;
        }

        Manufacture manufacture = Manufacture.a();
        final UUID serviceUUID = manufacture.a(Manufacture.UUIDType.SERVICE);
        final UUID pairUUID = manufacture.a(Manufacture.UUIDType.PAIR);

        // Layout: byte 0 is the opcode, bytes 1 to 8 are the local random, and bytes 9 to 16 are
        // copied from bytes 8 to 15 of plainLogin, which therefore needs at least 16 bytes.
        byte[] packet = new byte[17];

        packet[0] = Opcode.BLE_GATT_OP_PAIR_ENC_REQ.getValue();

        System.arraycopy(randm, 0, packet, 1, randm.length);

        System.arraycopy(plainLogin, 8, packet, 9, 8);

        // The mask is applied with bounds 9 and 16, the part taken from plainLogin, not the opcode
        // or the random bytes.
        ByteFormatter.applyMask(packet, 9, 16);

        final CommandBean wCmd = CommandBean.create();
        wCmd.type = CommandBean.CommandType.WRITE;
        wCmd.data = packet;
        wCmd.mac = mac;
        wCmd.serviceUUID = serviceUUID;
        wCmd.characterUUID = pairUUID;

        // The read targets the same pair characteristic, so the reply is read from where the
        // request was written.
        final CommandBean rCmd = CommandBean.create();
        rCmd.type = CommandBean.CommandType.READ;
        rCmd.serviceUUID = serviceUUID;
        rCmd.mac = mac;
        rCmd.characterUUID = pairUUID;

        // Write without response. The read runs only after status 0; any other status ends the
        // login with login_error.
        writeCommand(wCmd, new BleWriteResponse() {
            @Override
            public void onResponse(int i1) {
                L.d("LoginAction","code"+i1);
                if (i1 == 0){
                    readCommand(rCmd,pairReadResponse);
                }else {
                    reportError("login_error","error:-1");
                }
            }
        });
    }

    /**
     * Once clearListener has run, errors are dropped silently.
     */
    private void reportError(String error_code, String errCode) {
        if(loginListener != null){
            loginListener.onLoginError(error_code,errCode);
        }
    }

    public void clearListener() {
        loginListener =null;
    }

    private byte[] fillRandom(byte[] toFill) {
        random.nextBytes(toFill);
        return toFill;
    }

    /**
     * The checks run in order: empty data, the failure opcode in byte 0, then a length under 17.
     * The status code argument is not examined.
     */
    private BleReadResponse pairReadResponse = new BleReadResponse() {

        @Override
        public void onResponse(int code, byte[] data){
            byte[] sessionKey;
            if (data == null || data.length == 0) {
                reportError("login_failure","pair response empty");
            } else if(data[0] == Opcode.BLE_GATT_OP_PAIR_ENC_FAIL.getValue()){
                final String errorMsg = "encryption is not correct";
                reportError("login_failure",errorMsg);
            } else if (data.length < 17) {
                reportError("login_failure","pair response too short");
            }else{
                byte[] localPair = new byte[16];
                byte[] peerRandoms = new byte[8];

                // localPair is reply bytes 1 to 16 and peerRandoms is bytes 1 to 8, so peerRandoms
                // equals the first half of localPair.
                System.arraycopy(data, 1, localPair, 0, 16);

                System.arraycopy(data, 1, peerRandoms, 0, 8);

                sessionKey = NonceFactory.deriveSessionKey(LoginAction.this.meshName, LoginAction.this.password, LoginAction.this.randomBytes, peerRandoms, localPair);

                // A null key is reported as login_failure. A non-null key reaches onLoginSuccess
                // only if a listener is still set.
                if (sessionKey == null) {
                    reportError("login_failure","sessionKey invalid");
                } else {
                    if(loginListener != null){
                        loginListener.onLoginSuccess(sessionKey);
                    }
                }
            }
        }
    };

    public interface ILoginAction {

        void onLoginError(String errCode, String errMsg);

        void onLoginSuccess(byte[] sessionKey);

    }

}
