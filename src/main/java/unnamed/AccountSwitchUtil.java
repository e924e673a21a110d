package unnamed;

import android.os.Build;

/**
 * Small helpers on the phone and the account.
 */
public class AccountSwitchUtil {

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /** A name made of blanks only is no name. */
    public static boolean isInvalidName(String name) {
        return name.trim().isEmpty();
    }
}
