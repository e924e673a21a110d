/*
 * Routes an activity launch that carries the boolean extra extra_is_entry. Each method returns
 * true when that flag is set and it has acted, and returns false, doing nothing, when the flag is
 * missing or false. The actions are sending the device control-panel-opened event, starting the
 * camera panel, or starting the friend screen, with activity classes looked up by key in
 * ActivityHashMap.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

public class EntryRouter {
    public static boolean handleEntryEvent(Intent intent, String deviceId) {
        boolean isNotify = intent.getBooleanExtra("extra_is_entry", false);
        if (isNotify) {
            EventSender.sendDevControlPanelOpenedEvent(deviceId);
            return true;
        }
        return false;
    }

    public static boolean handleEntryCamera(Activity mContext, Intent mIntent, Intent intent) {
        // The flag is read from mIntent while every device value below comes from intent, so
        // callers may pass two different intents.
        boolean isNotify = mIntent.getBooleanExtra("extra_is_entry", false);
        if (isNotify) {
            String deviceId = intent.getStringExtra("extra_device_id");
            String devScheme = intent.getStringExtra("extra_device_type_shceme");
            // On this branch the device values are re-put under the camera panel's own extra
            // names, and the share flag is fixed to false.
            if (!TextUtils.isEmpty(devScheme)  && "".equals(devScheme)) {
                String localKey = intent.getStringExtra("extra_zz_camera_localkey");
                String name = intent.getStringExtra("extra_device_name");
                String productId = intent.getStringExtra("extra_device_product_id");
                String uuid = intent.getStringExtra("extra_camera_uuid");
                Intent cameraIntent = new Intent(mContext, ActivityHashMap.getInstance().getActivityClass("camera_panel"));
                cameraIntent.putExtra("extra_camera_uuid", uuid);
                cameraIntent.putExtra("extra_camera_name", name);
                cameraIntent.putExtra("extra_camera_product_id", productId);
                cameraIntent.putExtra("extra_camera_is_share", false);
                cameraIntent.putExtra("extra_camera_local_key", localKey);
                ActivityUtils.startActivity(mContext, cameraIntent, 0, false);
            } else {
                // Other schemes get only the panel-opened event, using the device id read from
                // intent.
                EventSender.sendDevControlPanelOpenedEvent(deviceId);
            }
            // True on both branches, meaning the entry was handled.
            return true;
        }
        return false;
    }

    public static boolean handleEntryFriend(Intent intent, Activity mContext) {
        boolean isEntry = intent.getBooleanExtra("extra_is_entry", false);
        if (isEntry) {
            Intent friendIntent = new Intent(mContext, ActivityHashMap.getInstance().getActivityClass("friend"));
            mContext.startActivity(friendIntent);
            return true;
        }
        return false;
    }
}
