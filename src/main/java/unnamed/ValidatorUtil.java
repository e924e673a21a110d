/*
 * Holds one static check of typed phone numbers.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Checks of what a user typed.
 */
public class ValidatorUtil {

    /** Whether the text is a phone number: digits only, with an optional "+" or country code "86-". */
    public static boolean isMobile(String text) {
        // String.matches must match the whole text. "+1-55512" passes, while "1234" has too few
        // digits.
        return !TextUtils.isEmpty(text) && text.matches("\\+?(\\d+-)?\\d{5,15}");
    }
}
