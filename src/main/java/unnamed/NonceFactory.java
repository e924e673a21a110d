/*
 * Builds nonces from a colon-separated MAC, and checks a pair reply before deriving a session key.
 * The derivation catches any failure and returns null instead of throwing.
 */
package unnamed;

import com.telink.crypto.AES;

import java.util.Arrays;

/**
 * The mesh link's nonces and the login's session key. A nonce is 8 bytes: the low four bytes of the
 * node's MAC (last byte first), then 0x01 and the 24-bit command sequence for a command, or the
 * notification's own sequence and source address for a notification.
 */
public class NonceFactory {

    public static byte[] createNonce(String mac) {
        byte[] nonce = new byte[8];
        String[] parts = mac.split(":");
        // For example, for 11:22:33:44:55:66 the nonce begins 0x66, 0x55, 0x44, 0x33. A MAC with
        // fewer than four parts, or with a part that is not hex, throws.
        for (int i = 0; i < 4; i++) {
            nonce[i] = (byte) Integer.parseInt(parts[parts.length - 1 - i], 16);
        }
        return nonce;
    }

    public static byte[] createNonce(String mac, int sequence) {
        byte[] nonce = createNonce(mac);
        nonce[4] = 0x01;
        // Sequence 0x010203 gives bytes 0x03, 0x02, 0x01 at 5..7; any bits above 24 are dropped.
        nonce[5] = (byte) (sequence & 0xFF);
        nonce[6] = (byte) ((sequence >> 8) & 0xFF);
        nonce[7] = (byte) ((sequence >> 16) & 0xFF);
        return nonce;
    }

    /**
     * Checks the node's pair reply (its 8 random bytes, then the second half of
     * AES(its random + 8 zeros, name ^ password), last byte first) and gives the session key
     * AES(name ^ password, client random + node random), or null when the node does not know the
     * name and password.
     */
    public static byte[] deriveSessionKey(byte[] meshName, byte[] password, byte[] clientRandom, byte[] nodeRandom, byte[] reply) {
        try {
            byte[] secret = new byte[16];
            for (int i = 0; i < 16; i++) {
                // Name and password must each hold at least 16 bytes; otherwise the index throws
                // and null is returned.
                secret[i] = (byte) (meshName[i] ^ password[i]);
            }
            // Pads the node random with zeros up to 16 bytes to form the key.
            byte[] key = Arrays.copyOf(nodeRandom, 16);
            byte[] proof = Arrays.copyOfRange(AES.a(key, secret), 8, 16);
            ByteFormatter.reverse(proof, 0, proof.length - 1);
            if (!Arrays.equals(proof, Arrays.copyOfRange(reply, 8, 16))) {
                return null;
            }
            byte[] randoms = new byte[16];
            System.arraycopy(clientRandom, 0, randoms, 0, 8);
            System.arraycopy(nodeRandom, 0, randoms, 8, 8);
            return AES.a(secret, randoms);
        } catch (Exception e) {
            return null;
        }
    }
}
