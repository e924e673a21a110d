/*
 * Helps an activity ask for runtime permissions and for drawing over other apps. The ask methods
 * return true at once when the permission is already held. Otherwise they start the system request
 * and return false, and the answer arrives later through the activity's result callbacks, which
 * should pass it to onRequestPermissionsResult or onDrawOverLaysActivityResult. Below Android 6.0
 * the overlay check and its result both count as granted.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Runtime permission checks and requests, and the draw-over-other-apps permission the floating
 * window needs.
 */
public class CheckPermissionUtils {
    /**
     * Tags the overlay settings screen's result so that onDrawOverLaysActivityResult can tell it
     * apart from other activity results.
     */
    public static final int REQUEST_CODE_DRAW_OVERLAYS = 5469;

    private final Activity mActivity;

    public interface OnRequestDrawOverLaysListener {
        void onGranted(boolean isGrant);
    }

    public CheckPermissionUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * True when the permission is held; otherwise asks for it under the request code and gives
     * false.
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        if (checkIsRegistPer(mActivity, permission)) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
        return false;
    }

    public boolean hasPermission(String permission) {
        return checkIsRegistPer(mActivity, permission);
    }

    /**
     * True when every asked permission was granted.
     */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // An empty result means the request was cancelled before the user answered, so it counts
        // as refused.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // One refusal fails the whole request: results {GRANTED, DENIED} give false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkIsRegistPer(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is held. Otherwise shows the reason, when one is given and the
     * user refused before, asks for the permission and gives false.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String tip) {
        if (checkIsRegistPer(activity, permission)) {
            return true;
        }
        // The rationale check is true only after the user refused once without choosing not to be
        // asked again, so the tip never shows on the first request.
        if (!TextUtils.isEmpty(tip) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * True when the app may draw over other apps; otherwise opens the system setting for it and
     * gives false.
     */
    public static boolean requestDrawOverLays(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true;
        }
        // The package: URI opens the setting for this app directly.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_DRAW_OVERLAYS);
        return false;
    }

    /**
     * Tells the listener whether the user granted drawing over other apps in the system setting.
     */
    public static void onDrawOverLaysActivityResult(Activity activity, int requestCode, OnRequestDrawOverLaysListener listener) {
        // Other request codes are ignored, so this can be called from any onActivityResult. The
        // grant is read from Settings rather than from the result code.
        if (requestCode == REQUEST_CODE_DRAW_OVERLAYS && listener != null) {
            listener.onGranted(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity));
        }
    }
}
