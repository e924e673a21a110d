/*
 * Static helpers for the gesture lock: hashing a drawn pattern, storing it and its on/off switch
 * in preferences, opening the gesture screen in one of three modes, and counting failed checks.
 * Two flags are kept apart: "setting_set_gesture_password" records that a pattern is stored and
 * "setting_gesture_password" that asking for it is on; clearGesturePassword resets both and
 * empties the hash. Failure counting keeps a count, a lock flag and the time of the last failed
 * try.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

public class GesturePasswordUtil {
    private static String[] keywords = new String[] {"progress",
            "upload",
            "notification",
            "photo",
            "video",
            "task",
            "beautiful",
            "conclusion",
            "evaluate"};
    public static boolean enabled = false;

    // Maps each gesture digit '1'..'9' to a keyword, joins them with "++" and hashes the result
    public static String encodePassword (String inputPassword) {
        L.d("GesturePasswordUtil", "encodePassword");
        // An empty pattern returns "" rather than a hash.
        int maxIndex = inputPassword.length();
        if (maxIndex <= 0) {
            return "";
        } else {
            // Only characters '1' to '9' are valid; any other falls outside the nine keywords and
            // throws. For "13" the joined text is "progress++notification" before hashing.
            String password = keywords[inputPassword.charAt(0) - '1'];
            for (int i = 1; i < maxIndex; i++) {
                password += "++" + keywords[inputPassword.charAt(i) - '1'];
            }
            return MD5Util.md5AsBase64(password);
        }
    }

    public static void clearGesturePassword() {
        PreferencesUtil.set("setting_gesture_password", false);
        PreferencesUtil.set("setting_set_gesture_password", false);
        PreferencesUtil.set("gesture_password", "");
    }

    /**
     * Expects a value already produced by encodePassword; saving also marks a pattern as set.
     */
    public static void savePassword(String encodedPassword) {
        PreferencesUtil.set("gesture_password", encodedPassword);
        PreferencesUtil.set("setting_set_gesture_password", true);
    }

    /**
     * The context is cast to Activity for the result call, so it must be one; mode "1" is passed
     * to the gesture screen.
     */
    public static void startGesturePasswordForResult(Context ctx, int requestCode) {
        if (ctx != null) {
            Intent intent = new Intent(ctx, GesturePasswordActivity.class);
            intent.putExtra("mode_type", "1");
            ActivityUtils.startActivityForResult((Activity) ctx, intent, requestCode, 0, false);
        }
    }

    public static void startGesturePasswordVerify(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, GesturePasswordActivity.class);
            intent.putExtra("mode_type", "2");
            ActivityUtils.startActivity(activity, intent, 0, true);
        }
    }

    public static void startGesturePasswordModify(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, GesturePasswordActivity.class);
            intent.putExtra("mode_type", "3");
            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }

    public static boolean isGesturePasswordSet() {
        return PreferencesUtil.getBoolean("setting_set_gesture_password", false);
    }

    /** Turns asking for the gesture password on or off (the profile's switch). */
    public static void setGesturePasswordEnabled(boolean enabled) {
        PreferencesUtil.set("setting_gesture_password", enabled);
    }

    public static boolean isGesturePasswordEnabled() {
        return PreferencesUtil.getBoolean("setting_gesture_password");
    }

    public static boolean isLocked() {
        return false;
    }

    /**
     * Milliseconds since the last recorded try, or 0 when no try has been stored.
     */
    public static long getTimeSinceLastTry() {
        long checkTime = PreferencesUtil.getLong("gesture_password_try_more");
        if (checkTime == 0) {
            return 0;
        } else {
            long nowTime = System.currentTimeMillis();
            long result = nowTime - checkTime;
            return result;
        }
    }

    /**
     * Clears the count and lock and restarts the timer at the current time.
     */
    public static void resetTryLimit() {
        PreferencesUtil.set("gesture_password_try_more", System.currentTimeMillis());
        PreferencesUtil.set("gesture_password_try_more_lock", false);
        PreferencesUtil.set("gesture_password_try_more_lock_time", 0);
    }

    /**
     * With a count of 0 to 3 a failure adds one, so the fifth failure in a row, seeing 4, sets the
     * lock instead. If a count exists and more than an hour (3,600,000 ms) has passed since the
     * last try, the failure resets the limits rather than being counted.
     */
    public static void recordFailedCheck() {
        int tryTime = PreferencesUtil.getInt("gesture_password_try_more_lock_time");
        L.d("GesturePasswordUtil", "checkFailed" + tryTime);
        if (tryTime > 0 && getTimeSinceLastTry() > 60 * 60 * 1000) {
            resetTryLimit();
        } else {
            PreferencesUtil.set("gesture_password_try_more", System.currentTimeMillis());
            if (tryTime >= 4) {
                PreferencesUtil.set("gesture_password_try_more_lock", true);

            } else {
                PreferencesUtil.set("gesture_password_try_more_lock_time", tryTime + 1);

            }
        }
    }

    public static void resetAttempts() {
        resetTryLimit();
    }
}
