package unnamed;

import android.os.Build;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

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

    /** What an error report tells about the app and the phone. */
    public static Map<String, String> getDebugInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("appVersion", StencilApp.appVersion);
        info.put("env", String.valueOf(Wgine.getEnv()));
        info.put("model", Build.MODEL);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return info;
    }

    /** The text with its %s filled in. */
    public static String format(String template, String arg) {
        return String.format(template, arg);
    }

    /** The time zone a device bound from this phone takes. */
    public static String getBindId() {
        return TimeZone.getDefault().getID();
    }
}
