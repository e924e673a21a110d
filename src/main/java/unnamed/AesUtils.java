/*
 * Encrypts and decrypts strings by building a fresh AesCipher on every call, set to the "AES"
 * algorithm with the key's bytes. If the key is null or empty, the cipher is never built. Any
 * exception is printed and swallowed. In both cases the method returns an empty string, which
 * callers cannot tell apart from an empty result.
 */
package unnamed;

import android.text.TextUtils;

public class AesUtils {


    /**
     * AES加密
     */
    public static String encrypt(String strOrig, String localKey) {
        String re = "";
        if (!TextUtils.isEmpty(localKey)) {
            AesCipher cipher = new AesCipher();
            cipher.setAlgorithm("AES");
            // getBytes() uses the platform default charset, so a non-ASCII key gives more bytes
            // than characters.
            byte[] key = localKey.getBytes();
            cipher.setKey(key);
            try {
                re = cipher.encrypt(strOrig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return re;
    }

    /**
     * AES解密
     */
    public static String decrypt(String strOrig, String localKey) {
        String strDefaultKey = "";
        if (!TextUtils.isEmpty(localKey)) {
            AesCipher cipher = new AesCipher();
            cipher.setAlgorithm("AES");
            byte[] key = localKey.getBytes();
            cipher.setKey(key);
            try {
                strDefaultKey = cipher.decrypt(strOrig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strDefaultKey;
    }
}
