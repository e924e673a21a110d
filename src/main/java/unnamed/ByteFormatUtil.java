/*
 * Formats raw bytes for display, either as a spaced hex dump or as a version string packed into
 * the four nibbles of two bytes.
 */
package unnamed;

public class ByteFormatUtil {
    /**
     * byte array to hex string
     */
    public static String toHexString(byte[] data) {
        String str = "";
        if (data != null && data.length != 0) {
            StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data) {
                // Each byte becomes two uppercase hex digits plus a space, so {0x0A, 0xFF} gives
                // "0A FF " with a trailing space. Null or empty input gives "".
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            str = stringBuilder.toString();
        }
        return str;
    }


    public static String parseVersion(byte[] data) {
        String str = "";
        // Only exactly two bytes are parsed. A zero high nibble in either byte is left out, so
        // {0x01, 0x20} gives "1.20" and {0x12, 0x05} gives "12.5".
        if (data != null && data.length == 2) {

            StringBuilder stringBuilder = new StringBuilder();
            int num1 = (data[0] >> 4) & 0xf;
            int num2 = (data[0]) & 0xf;
            int num3 = (data[1] >> 4) & 0xf;
            int num4 = (data[1]) & 0xf;

            if (num1 > 0) {
                stringBuilder.append(num1);
            }
            stringBuilder.append(num2);
            stringBuilder.append(".");
            if (num3 > 0) {
                stringBuilder.append(num3);
            }
            stringBuilder.append(num4);
            str = stringBuilder.toString();
        }
        return str;
    }

}
