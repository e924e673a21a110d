package unnamed;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Tells whether the system will show the app's toasts: they are hidden on some systems when the
 * app's notifications are switched off.
 */
public class ToastEnvironment {

    public static boolean canShowSystemToast(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
