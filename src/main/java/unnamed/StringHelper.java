package unnamed;

import android.content.Context;

/**
 * Common tools for use when processing text
 */
public class StringHelper {

    /**
     * Encodes a key: characters up to '$' are shifted up by 90, then each character
     * is lowered by its index modulo 5.
     */
    public static String encodeKey(String input) {
        int len = input.length();
        String key = "";
        for (int i = 0; i < len; ++i) {
            char c = input.charAt(i);
            // Chars at or below '$' are lifted by 90, so '!' becomes '{'.
            if (c <= '$') {
                c += (char) 90;
            }
            // Index 0 keeps its char, index 4 drops by 4, then the cycle repeats; "aaaaaa" gives
            // "a`_^]a".
            c -= (char) (i % 5);
            key += c;
        }
        return key;
    }

    /**
     * Gets a formatted string (e.g. arguments for %s) without having to worry about exceptions.
     * Specifically, if the string can't be formatted with the given arguments, just returns the plain string.
     */
    public static final String getFormattedString(Context context, int stringResId, Object... formatArgs) {

        String result;
        try {
            // Falls back to the raw resource string when the arguments do not match the format.
            result = String.format(context.getString(stringResId), formatArgs);
        } catch (Exception ignore) {
            result = context.getString(stringResId);
        }

        return result;
    }
}
