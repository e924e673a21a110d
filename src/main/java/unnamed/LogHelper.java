/*
 * Forwards tagged messages to android.util.Log at debug, error, info, verbose or warn level behind
 * one process-wide static switch, on by default. Each method silently drops the call when the
 * switch is off or when the tag or message is null.
 */
package unnamed;

import android.util.Log;

/**
 * 控制Log开关帮助
 */
public final class LogHelper {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (tag != null && msg != null && enabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (tag != null && msg != null && enabled) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (tag != null && msg != null && enabled) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (tag != null && msg != null && enabled) {
            Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (tag != null && msg != null && enabled) {
            Log.w(tag, msg);
        }
    }
}
