/*
 * Shows short or long toast messages through four lazily created, cached instances. It uses system
 * Toasts when ToastEnvironment.canShowSystemToast allows it and ToastCompat objects otherwise.
 * Each show puts new text in the cached instance and shows it again rather than building a new
 * one. All methods are static synchronized, so they share one class lock.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tuya.smart.utils.ToastCompat;

/**
 * Toast工具类
 */
public class ToastHelper {
    private static Toast shortToast = null;

    private static Toast longToast = null;

    private static ToastCompat shortCompat = null;
    private static ToastCompat longCompat = null;


    /**
     * 显示一个toast
     *
     * @param context  上下文
     * @param tipsResId 提示文本的资源id
     */
    public synchronized static void showShort(final Context context, final int tipsResId) {
        // getString needs a non-null context and an existing resource id.
        showShortText(context, context.getString(tipsResId));
    }

    /**
     * 显示一个toast
     *
     * @param context  上下文
     * @param tips  提示文本
     */
    public synchronized static void showShortText(final Context context, final String tips) {
        if (!ToastEnvironment.canShowSystemToast(context)) {
            try {
                // Created once, with the first caller's context and empty text; later calls keep
                // that context and only change the message.
                if (shortCompat == null) {
                    shortCompat = ToastCompat.create(context, "", Toast.LENGTH_LONG);
                }
                shortCompat.setMessage(tips);
                shortCompat.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (null == shortToast) {
                shortToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            }
            shortToast.setText(tips);
            shortToast.show();
        }
    }

    /**
     * 显示一个toast
     *
     * @param context  上下文
     * @param tips  提示文本
     */
    public synchronized static void showLongText(final Context context, final String tips) {
        if (!ToastEnvironment.canShowSystemToast(context)) {
            try {
                if (longCompat == null) {
                    longCompat = ToastCompat.create(context, "", Toast.LENGTH_LONG);
                }
                longCompat.setMessage(tips);
                longCompat.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (null == longToast) {
                longToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
            longToast.setText(tips);
            longToast.show();
        }
    }

    /**
     * 显示一个toast
     *
     * @param context  上下文
     * @param tipsResId 提示文本的资源id
     */
    public synchronized static void showLong(final Context context, final int tipsResId) {
        showLongText(context, context.getString(tipsResId));
    }

    /**
     * 取消所有的toast显示
     */
    public synchronized static void cancelAll() {
        // The instances are cancelled but kept, so later shows reuse them.
        if (null != longToast) {
            longToast.cancel();
        }

        if (null != shortToast) {
            shortToast.cancel();
        }

        if (shortCompat != null) {
            shortCompat.dismiss();
        }
        if (longCompat != null) {
            longCompat.dismiss();
        }
    }


}
