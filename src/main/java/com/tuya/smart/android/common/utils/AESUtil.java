/*
 * setALGO and setKeyValue must come first; every call builds a new Cipher from them.
 */
package com.tuya.smart.android.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES over text: encrypt gives the cipher text in hex, decrypt takes hex and gives the text. */
public class AESUtil {
    private String algo;
    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    public String encrypt(String data) throws Exception {
        // Text becomes bytes in the platform charset, UTF-8 on Android, and decrypt turns them
        // back the same way.
        return HexUtil.bytesToHexString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes()));
    }

    public String decrypt(String hex) throws Exception {
        // Two hex digits per byte: "0aff" gives {0x0a, 0xff}; an odd last digit is dropped.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data));
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        // AES keys must be 16, 24 or 32 bytes, else init throws InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(keyValue, "AES"));
        return cipher;
    }
}
