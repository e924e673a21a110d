// Stand-in for the telink mesh crypto library (com.telink.crypto, not served): only the members the
// app calls, done with javax.crypto. A mesh node stand-in answers with the same rules.
package com.telink.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for the mesh link. Commands and notifications are 20-byte packets with a clear header,
 * two bytes of check (the first two bytes of an AES-CBC-MAC of the payload under the session key
 * and the nonce) and the payload encrypted with the key stream AES(session key, nonce + counter).
 */
public class AES {
    private static final String PROVIDER = "SunJCE";
    private static final int CHECK = 2;

    /** Encrypts one 16-byte block under a 16-byte key. */
    public static byte[] a(byte[] key, byte[] plain) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, UnsupportedEncodingException, IllegalBlockSizeException,
            BadPaddingException, NoSuchProviderException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding", PROVIDER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(plain);
    }

    /** Seals a command: bytes 0..2 (sequence) stay clear, the check goes in 3..4. */
    public static byte[] a(byte[] sessionKey, byte[] nonce, byte[] command) {
        return seal(sessionKey, nonce, command, 3);
    }

    /**
     * Opens a notification: bytes 0..4 (sequence, source address) are clear, the check is in 5..6.
     * Returns the packet with its payload in clear, or null when the check fails.
     */
    public static byte[] b(byte[] sessionKey, byte[] nonce, byte[] packet) {
        return open(sessionKey, nonce, packet, 5);
    }

    /** Seals a packet whose first clear bytes stay as they are: the check, then the payload. */
    public static byte[] seal(byte[] key, byte[] nonce, byte[] packet, int clear) {
        byte[] body = Arrays.copyOfRange(packet, clear + CHECK, packet.length);
        byte[] mac = check(key, nonce, body);
        byte[] out = packet.clone();
        out[clear] = mac[0];
        out[clear + 1] = mac[1];
        System.arraycopy(stream(key, nonce, body), 0, out, clear + CHECK, body.length);
        return out;
    }

    /** Opens a packet sealed with the same number of clear bytes, or gives null. */
    public static byte[] open(byte[] key, byte[] nonce, byte[] packet, int clear) {
        if (packet == null || packet.length < clear + CHECK) {
            return null;
        }
        byte[] body = stream(key, nonce, Arrays.copyOfRange(packet, clear + CHECK, packet.length));
        byte[] mac = check(key, nonce, body);
        if (mac[0] != packet[clear] || mac[1] != packet[clear + 1]) {
            return null;
        }
        byte[] out = packet.clone();
        System.arraycopy(body, 0, out, clear + CHECK, body.length);
        return out;
    }

    private static byte[] check(byte[] key, byte[] nonce, byte[] data) {
        byte[] block = new byte[16];
        System.arraycopy(nonce, 0, block, 0, Math.min(nonce.length, 15));
        block[15] = (byte) data.length;
        block = block(key, block);
        for (int i = 0; i < data.length; i += 16) {
            for (int j = 0; j < 16 && i + j < data.length; j++) {
                block[j] ^= data[i + j];
            }
            block = block(key, block);
        }
        return block;
    }

    private static byte[] stream(byte[] key, byte[] nonce, byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += 16) {
            byte[] counter = new byte[16];
            System.arraycopy(nonce, 0, counter, 0, Math.min(nonce.length, 15));
            counter[15] = (byte) (0x80 | (i / 16));
            byte[] pad = block(key, counter);
            for (int j = 0; j < 16 && i + j < data.length; j++) {
                out[i + j] = (byte) (data[i + j] ^ pad[j]);
            }
        }
        return out;
    }

    private static byte[] block(byte[] key, byte[] plain) {
        try {
            return a(key, plain);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
