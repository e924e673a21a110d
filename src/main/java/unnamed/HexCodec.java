/*
 * Converts between byte arrays, one-byte-per-char strings and hex text. The string pair maps each
 * byte to one char without a charset. The hex pair writes lowercase digits as ASCII bytes and
 * reads either case.
 */
package unnamed;

public class HexCodec {

    /**
     * bytes转换成String
     */
    public static String bytesToString(byte[] asc) {
        StringBuffer tStringBuf = new StringBuffer();
        char[] tChars = new char[asc.length];
        for (int i = 0; i < asc.length; i++) {
            // A negative byte widens with its sign, so 0x80..0xFF become U+FF80..U+FFFF;
            // stringToBytes keeps the low 8 bits and restores them.
            tChars[i] = (char) asc[i];
        }
        tStringBuf.append(tChars);
        return tStringBuf.toString();
    }

    /**
     * String转换成bytes
     *
     * @return byte[]
     */
    public static byte[] stringToBytes(String src) {
        byte[] asc = new byte[src.length()];
        for (int i = 0; i < src.length(); i++) {
            asc[i] = (byte) src.charAt(i);
        }
        return asc;
    }

    public static byte[] bytesToHex(byte[] src) {
        byte[] asc = new byte[src.length * 2];
        for (int i = 0; i < src.length; i++) {
            int heigh = ((src[i] >> 4) & 0x0f);
            asc[i * 2] = hexDigit(heigh);
            int low = (src[i] & 0x0f);
            asc[i * 2 + 1] = hexDigit(low);
        }
        return asc;
    }

    private static byte hexDigit(int i) {
        // 0..9 map to '0'..'9' and 10..15 to 'a'..'f', so byte 0xA5 becomes "a5".
        return (i < 10) ? (byte) (i + 0x30) : (byte) (i + 0x61 - 10);
    }

    private static byte hexValue(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] hexToBytes(String hexString) {
        String s;
        byte[] d;
        if (hexString == null || hexString.equals("")) {
            return null;
        } else {
            // hexValue knows only uppercase digits, hence the upper-casing: "1f" becomes "1F" and
            // decodes to 0x1F.
            s = hexString.toUpperCase();
        }

        // For an odd length the last character is ignored.
        int length = s.length() / 2;
        char[] hexChars = s.toCharArray();
        d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) ((byte) (hexValue(hexChars[pos])) << 4 | hexValue(hexChars[pos + 1]));
        }
        return d;
    }

}
