/*
 * Encrypts UTF-8 text to unwrapped Base64 and decrypts it back, making a new Cipher on each call
 * from the algorithm and key set beforehand. Both setters must run before encrypt or decrypt,
 * because cipher() reads the fields as they stand.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher of texts with a key (the algorithm name, AES); cipher text is Base64.
 */
public class AesCipher {
    private String algorithm;
    private byte[] key;

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public String encrypt(String text) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        // Each call gets a new Cipher, so encrypt and decrypt share no cipher state. The key
        // length must suit the algorithm or init throws; for AES that is 16, 24 or 32 bytes.
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, new SecretKeySpec(key, algorithm));
        return cipher;
    }
}
