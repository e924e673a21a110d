/*
 * Helpers that AES-encrypt data as hex text with a trailing zero byte, and decrypt by handing the
 * ciphertext to AESUtil as a hex string, then trimming or rewriting the last plaintext byte. Every
 * call builds its own AESUtil with the given key, so calls share no state.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.HexUtil;

public class AesCryptoUtil {
    public static String encryptBytes(byte[] input, byte[] aseKey) {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        aes.setKeyValue(aseKey);

        // The raw bytes are hex-encoded first, so the cipher input is the ASCII hex text of the
        // input, not the input itself.
        byte[] ascData = HexCodec.bytesToHex(input);

        // One extra slot holds a terminating zero byte: a 3-byte input gives 6 hex bytes and a
        // rawData of length 7.
        byte[] rawData = new byte[ascData.length + 1];
        System.arraycopy(ascData, 0, rawData, 0, ascData.length);
        rawData[rawData.length - 1] = 0;

        String encrypt = new String(rawData);
        String encryptOver = "";
        try {
            // Any encryption exception is swallowed, and the empty string is returned.
            encryptOver = aes.encrypt(encrypt);
        } catch (Exception e) {
        }
        return encryptOver;
    }

    public static String encryptText(String input, byte[] aseKey) {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        aes.setKeyValue(aseKey);

        byte[] inputStringBytes = HexCodec.stringToBytes(input);
        String inputTransfer = HexUtil.bytesToHexString(inputStringBytes);

        byte[] rawData = new byte[inputTransfer.getBytes().length + 1];
        System.arraycopy(inputTransfer.getBytes(), 0, rawData, 0, inputTransfer.getBytes().length);
        rawData[rawData.length - 1] = 0;

        String encrypt = new String(rawData);
        String encryptOver = "";
        try {
            encryptOver = aes.encrypt(encrypt);
        } catch (Exception e) {
        }
        return encryptOver;
    }

    public static String decryptBytes(byte[] input, byte[] aseKey, boolean tailWithZero) {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        aes.setKeyValue(aseKey);

        // The ciphertext is passed to AESUtil as a hex string, not as raw bytes.
        String decrypt = HexUtil.bytesToHexString(input);
        String dec = null;
        try {
            dec = aes.decrypt(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ret = "";
        if (!TextUtils.isEmpty(dec)) {
            // Without tailWithZero the last byte is dropped. With it the length is kept and the
            // last byte is overwritten with zero. A null or empty decrypt result returns "".
            if(!tailWithZero) {
                byte[] src = new byte[dec.getBytes().length - 1];
                System.arraycopy(dec.getBytes(), 0, src, 0, dec.getBytes().length - 1);
                ret = new String(src);
            } else {
                byte[] src = new byte[dec.getBytes().length];
                System.arraycopy(dec.getBytes(), 0, src, 0, dec.getBytes().length - 1);
                src[src.length - 1] = 0;
                ret = new String(src);
            }
        }

        return ret;
    }
}
