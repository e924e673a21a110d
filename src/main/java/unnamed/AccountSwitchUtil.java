/*
 * Stateless static helpers. They check account and name input, read the language setting and the
 * phone's time format, format numbers and phone numbers, switch the resources' locale, and restart
 * the app.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.format.DateFormat;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

/**
 * Small helpers on the phone and the account.
 */
public class AccountSwitchUtil {

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /** An account is a phone number (digits, an optional leading +) or an e-mail address. */
    public static boolean isValidAccount(String account) {
        return account != null && (account.matches("\\+?[0-9]{5,20}") || account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
    }

    public static boolean isMobileInvalid(String mobile) {
        // The inverse of isValidAccount, so null counts as invalid.
        return !isValidAccount(mobile);
    }

    public static boolean isChineseLocale(Context context) {
        return TyCommonUtil.isZh(context);
    }

    /** Whether the app shows Chinese: the language setting TY_LANG (0 the phone's, 1 Chinese). */
    public static boolean isChinese() {
        int lang = StorageHelper.getIntValue("TY_LANG", 0);
        // TY_LANG 0 follows the phone's language and 1 forces Chinese. Any other stored value,
        // such as 2, gives false.
        return lang == 0 ? TyCommonUtil.isZh(StencilApp.context) : lang == 1;
    }

    /** A name made of blanks only is no name. */
    public static boolean isInvalidName(String name) {
        // Throws on a null name; "" and "   " both count as invalid.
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

    /** Whether the phone shows time in 12 hours. */
    public static boolean is12HourMode(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /** 7 gives "07". */
    public static String formatTwoDigits(int value) {
        // Locale.US keeps ASCII digits. 7 gives "07", 123 stays "123", and −5 gives "-5".
        return String.format(java.util.Locale.US, "%02d", value);
    }

    /** The text with its %s filled in. */
    public static String format(String template, String arg) {
        // Formats with the default locale. Extra arguments are ignored, so a template without %s
        // comes back unchanged.
        return String.format(template, arg);
    }

    /** The phone number as it is shown: the part after the country code ("86-138..." gives "138..."). */
    public static String formatMobile(String mobile) {
        // Cuts at the first '-' only, so "1-2-3" gives "2-3". A null mobile throws.
        return mobile.contains("-") ? mobile.substring(mobile.indexOf('-') + 1) : mobile;
    }

    /** The app's version name, or "" when the package is not found. */
    public static String getAppVersion(Context context) {
        try {
            // Returns versionName as the package manager reports it, which may be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Applies the language at the index of setting_lang_list to the app's resources: 0 the
     * phone's, 1 Chinese, 2 English, 3 Spanish.
     */
    public static void updateLanguage(Context context, int index) {
        // Index 0 reads the default locale at the moment of the call.
        Locale[] locales = {Locale.getDefault(), Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH, new Locale("es")};
        Configuration config = context.getResources().getConfiguration();
        // An index of 4 or more falls back to the default locale, while a negative index throws
        // ArrayIndexOutOfBoundsException.
        config.setLocale(locales[index < locales.length ? index : 0]);
        // Changes only this context's resources. Screens already built keep their old text until
        // they are recreated.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Starts the app again from its launcher screen, on a new task. */
    public static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package has no launcher intent, nothing happens.
        if (intent != null) {
            // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK removes the old
            // task's activities first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** The time zone a device bound from this phone takes. */
    public static String getBindId() {
        // Returns the phone's time zone id from TyCommonUtil.
        return TyCommonUtil.getTimeZoneId();
    }
}
