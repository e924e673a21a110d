/*
 * Offers hex formatting of byte arrays, in-place range reversal, and a null-aware equality check.
 * Every reversing method changes the caller's array instead of copying it.
 */
package unnamed;

import java.util.Arrays;

/**
 * Byte arrays for the mesh link: hex text, reversal in place, comparison.
 */
public class ByteFormatter {

    /**
     * Each byte becomes two uppercase hex digits, with the separator placed only between them:
     * {0x0A, 0xFF} and ":" give "0A:FF". Null gives "".
     */
    public static String format(byte[] data, String separator) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(String.format("%02X", data[i]));
        }
        return builder.toString();
    }

    public static String toHexString(byte[] data, String separator) {
        return format(data, separator);
    }

    /** Reverses data[from..to] in place (both ends included) and returns data. */
    public static byte[] reverse(byte[] data, int from, int to) {
        // The two ends swap and move inward; an odd-length range leaves its middle byte in place.
        // When from >= to, nothing changes.
        for (; from < to; from++, to--) {
            byte b = data[from];
            data[from] = data[to];
            data[to] = b;
        }
        return data;
    }

    public static byte[] reverse(byte[] data) {
        // An empty array gives to = -1, so the loop does nothing.
        return reverse(data, 0, data.length - 1);
    }

    /** The pair packet's proof goes last byte first: reverses data[from..to] in place. */
    public static void applyMask(byte[] data, int from, int to) {
        reverse(data, from, to);
    }

    public static boolean equals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
