/*
 * Converts names and passwords to zero-padded, fixed-length UTF-8 and back.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Mesh names and passwords as the nodes hold them: UTF-8 bytes padded with zeros to a fixed length.
 */
public class MeshNameCodec {

    public static byte[] toBytes(String text, int length) {
        // Null gives all zeros, and longer text is cut; "abc" at length 16 is 3 bytes followed by
        // 13 zeros.
        return Arrays.copyOf(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8), length);
    }

    public static String decode(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        // Stops at the first zero, or at the end when there is none.
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }
}
