/*
 * Shows a rating prompt when a context event arrives and the stored counters allow it, then routes
 * the user's answer to an app-store page or to the feedback screen. register2 creates one instance
 * and subscribes it to the SDK event bus, and unregister2 removes it. onEvent asks GuideScoreUtil
 * whether to prompt and records the prompt as shown. A positive answer leads to showCommentDialog
 * and a negative one to showFeedbackDialog, and each of those opens its target only from its own
 * positive button.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.event.GuideScoreEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.ActivityUtils;

public class GuideScoreDialogService implements GuideScoreEvent {

    /**
     * Holds the one subscribed instance. It is non-null only between register2 and unregister2,
     * which keeps register2 from subscribing a second instance.
     */
    private static GuideScoreDialogService sInstance;
    public static String TAG = "GuideScoreService";

    public static void register2() {
        if (sInstance == null) {
            sInstance = new GuideScoreDialogService();
            TuyaSdk.getEventBus().register(sInstance);
        }
    }

    @Override
    public void onEvent(ContextEvent contextEvent) {
        Context context = contextEvent.getContext();
        if (GuideScoreUtil.shouldShowGuide(context)) {
            Log.e(TAG, "showGuideSatisDialog");
            showGuideDialog(context);
            // This runs right after the dialog is shown, not when a button is pressed. The 90-day
            // wait in shouldShowGuide therefore starts whatever the user later picks.
            GuideScoreUtil.markGuideShown();
        }
    }

    public void showGuideDialog(final Context context) {
        AlertDialog dialog = DialogUtil.customDialog(context,
                context.getString(R.string.app_guide_satis_title),
                context.getString(R.string.app_guide_satis_content),
                context.getString(R.string.app_guide_satis_ok),
                context.getString(R.string.app_guide_satis_bad),
                null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        L.e(TAG, "choose:" + i);
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            showCommentDialog(context);
                        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                            showFeedbackDialog(context);
                        }
                    }
                }
        );
        // Not cancelable, so back or an outside tap cannot dismiss it, and the user leaves it
        // through its buttons. Positive chains to the comment dialog and negative to the feedback
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showFeedbackDialog(final Context context) {
        DialogUtil.customDialog(context,
                context.getString(R.string.app_guide_feedback_title),
                context.getString(R.string.app_guide_feedback_content),
                context.getString(R.string.app_guide_feedback_ok),
                context.getString(R.string.cancel),
                null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(context, ChooseFeedbackTypeActivity.class);
                            // The context is cast to Activity, so this path expects the event's
                            // context to be an Activity.
                            ActivityUtils.startActivity((Activity) context, intent, 0, false);
                        }
                    }
                }
        ).show();
    }

    public void showCommentDialog(final Context context) {
        DialogUtil.customDialog(context,
                context.getString(R.string.app_guide_comment_title),
                context.getString(R.string.app_guide_comment_content),
                context.getString(R.string.app_guide_comment_ok),
                context.getString(R.string.cancel),
                null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            L.d(TAG, "search:" + GlobalConfig.getApplication().getPackageName());
                            try {
                                final Uri uri = Uri.parse("market://details?id=" + GlobalConfig.getApplication().getPackageName());
                                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (final Exception e) {
                                Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                }
        ).show();
    }

    public static void unregister2() {
        // Clears the instance after unsubscribing, so a later register2 creates and subscribes a
        // fresh one.
        TuyaSdk.getEventBus().unregister(sInstance);
        sInstance = null;
    }

}
