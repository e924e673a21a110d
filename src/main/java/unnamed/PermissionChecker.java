/*
 * Reports whether a permission is granted. It uses the given context's PackageManager but checks
 * the permission against the SDK application's package name rather than the context's own package.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * 权限校验
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context,String permission) {
        PackageManager pm = context.getPackageManager();
        L.d("tuya","package:"+TuyaSdk.getApplication().getPackageName());
        if (pm.checkPermission(permission,
                TuyaSdk.getApplication().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
