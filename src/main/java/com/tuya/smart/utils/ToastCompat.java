/*
 * Adds a TextView to a WindowManager window and removes it again after a delay. The Handler on the
 * main looper keeps hiding on the UI thread. The showing flag keeps addView and removeView paired.
 * A repeated show() while visible only restarts the timer. dismiss() may be called at any time,
 * including before show().
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast drawn by the app itself in a window of its own, for when system toasts are blocked (the
 * app's notifications are switched off). Shows a text near the bottom and removes it after the
 * toast duration.
 */
public class ToastCompat {
    /**
     * Approximate system toast lengths: Toast.LENGTH_LONG maps to 3500 ms, and any other value
     * maps to 2000 ms.
     */
    private static final long SHORT_MS = 2000;
    private static final long LONG_MS = 3500;

    private final WindowManager windowManager;
    private final TextView textView;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final long durationMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private boolean showing;

    private ToastCompat(Context context, String text, int duration) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xCC333333);
        // Converts 12 dp to pixels. At density 2.0 this gives 24 px of horizontal padding and 12
        // px of vertical padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        durationMs = duration == Toast.LENGTH_LONG ? LONG_MS : SHORT_MS;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touchable, so keys and taps go on to the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // An Activity context gets a panel tied to that Activity's window through the token set
        // below. Any other context falls back to a toast-type window.
        params.type = context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                : WindowManager.LayoutParams.TYPE_TOAST;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Raises the text 64 dp above the bottom edge, which is 128 px at density 2.0.
        params.y = (int) (64 * context.getResources().getDisplayMetrics().density);
        if (context instanceof Activity) {
            // getWindowToken() is null until the decor view is attached, so create this after the
            // Activity's window is up.
            params.token = ((Activity) context).getWindow().getDecorView().getWindowToken();
        }
    }

    public static ToastCompat create(Context context, String text, int duration) {
        return new ToastCompat(context, text, duration);
    }

    public void setMessage(String text) {
        textView.setText(text);
    }

    public void show() {
        // Drops any pending hide so the countdown starts again from now.
        handler.removeCallbacks(hideRunnable);
        // WindowManager throws if the same view is added twice, so addView is called only when the
        // view is not already showing.
        if (!showing) {
            windowManager.addView(textView, params);
            showing = true;
        }
        handler.postDelayed(hideRunnable, durationMs);
    }

    public void dismiss() {
        // Also reached from hideRunnable; removing its own callback there is harmless.
        handler.removeCallbacks(hideRunnable);
        if (showing) {
            // The flag is cleared before removeView, so a second dismiss() does nothing.
            showing = false;
            windowManager.removeView(textView);
        }
    }
}
