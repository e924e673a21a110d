/*
 * Shows a push either as an in-app popup or as a system notification. When Constant reports a
 * foreground activity, a TuyaPopWindow built from the push_custom_layout view is shown on it.
 * Otherwise sound may play, the notify's intent is wrapped in a back stack, and the notification
 * is posted under the content id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.R;
import com.tuya.smart.push.notify.parser.INotify;
import com.tuya.smart.push.notify.render.IRender;
import com.tuya.smart.push.view.TuyaPopWindow;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.media.MediaUtils;

public class NotificationRenderer implements IRender {

    public void render(Context context, INotify notify) {
        // The context must be the StencilApp application object, since the icon comes from it; any
        // other context fails this cast.
        StencilApp stencilApp = (StencilApp) context;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).
                setSmallIcon(stencilApp.getPushIconResId()).setContentTitle(notify.getContent().getTitle()).setContentText(notify.getContent().getContent()).
                setAutoCancel(true).setOnlyAlertOnce(false);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        if (notify.isValid()) {
            // Times are in milliseconds and alternate between pause and vibration: wait 300,
            // vibrate 1000, wait 300, vibrate 1000.
            final long[] vibrate = new long[]{300, 1000, 300, 1000};
            mBuilder.setVibrate(vibrate);
        }

        // With an activity in front, the popup replaces the system notification: no sound plays
        // here and the builder above is not posted.
        if (Constant.getForeActivity() != null) {
            L.d("CommonRender push", "getForeActivity true");
            LayoutInflater inflater = LayoutInflater.from(Constant.getForeActivity());
            View view = inflater.inflate(R.layout.push_custom_layout, null);

            TuyaPopWindow popWindow = new TuyaPopWindow(view, Constant.getForeActivity(), notify);
            popWindow.show();
        } else {
            // Sound plays only when the media extra did not disable it and a media type is set.
            if (notify.hasSound() && notify.getContent().getMediaType() != null) {
                MediaUtils.playMedia(context, false, notify.getContent().getMediaType());
            }

            if (notify.getContent().getIntent() != null) {
                Intent resultIntent = notify.getContent().getIntent();
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                // The parent stack of the activity registered as match goes under the target, so
                // pressing back from it moves through those parents.
                stackBuilder.addParentStack(ActionRouter.getInstance().getActivityClass("match"));
                stackBuilder.addNextIntent(resultIntent);
                // The content id is also the request code, so pushes with different ids keep
                // separate pending intents; FLAG_UPDATE_CURRENT updates the extras of one that
                // shares an id.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notify.getContent().getId(), PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);
            }
            Notification mNotification = mBuilder.build();
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under an id already shown replaces that notification; SystemNotify's fixed
            // id therefore keeps only one such notice on screen.
            mNotifyMgr.notify(notify.getContent().getId(), mNotification);
        }
    }
}
