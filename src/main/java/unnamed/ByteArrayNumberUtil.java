/*
 * Packs int and short values into big-endian byte arrays, and reads byte arrays back as unsigned
 * or signed numbers.
 */
package unnamed;

/** Numbers to and from big-endian bytes, as the BLE protocol carries them. */
public class ByteArrayNumberUtil {

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The bytes as an unsigned number. */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Only the last four bytes survive a longer array: {0x01, 0x02} gives 258, {0xFF}
            // gives 255.
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }

    /** A value data point: the bytes as a signed number. */
    public static Object toNumber(byte[] bytes) {
        // A seed of -1 sign-extends a negative first byte: {0xFF, 0xFE} gives -2. The value is
        // returned boxed as an Integer.
        int value = bytes.length > 0 && bytes[0] < 0 ? -1 : 0;
        for (byte b : bytes) {
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }
}
