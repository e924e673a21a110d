/*
 * Converts between mesh addresses, ids and byte arrays as hex or ASCII text, and keeps no state.
 */
package unnamed;

/**
 * Hex text for mesh ids: node ids and group ids are the hex of their mesh address ("1a", "8001"),
 * a product key is the eight ASCII bytes a node advertises.
 */
public class HexUtils {

    public static String toHexString(byte[] data) {
        return ByteFormatter.format(data, "");
    }

    public static String toHexString(int value) {
        // The result is lowercase and unpadded: 26 gives "1a" and 0x8001 gives "8001", the form
        // that group ids are compared in.
        return Integer.toHexString(value);
    }

    public static String toNodeId(int meshAddress) {
        return toHexString(meshAddress);
    }

    public static int parseNodeId(String nodeId) {
        return toInt(nodeId);
    }

    public static int toInt(String hex) {
        // Radix 16 throws NumberFormatException on an empty or non-hex id.
        return Integer.parseInt(hex, 16);
    }

    public static String toProductKey(byte[] productId) {
        // trim also strips NUL padding and spaces at both ends.
        return productId == null ? "" : new String(productId, java.nio.charset.StandardCharsets.US_ASCII).trim();
    }

    public static String toProductHex(byte[] productId) {
        return toHexString(productId);
    }
}
