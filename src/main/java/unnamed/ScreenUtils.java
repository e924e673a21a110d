/*
 * Reads sizes from the context's display metrics; the overload that takes dp converts instead of
 * measuring.
 */
package unnamed;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A height of dp density-independent pixels, in pixels. */
    public static int getScreenHeight(Context context, float dp) {
        // Does not read the screen: it only turns dp into pixels through DisplayUtil.
        return DisplayUtil.dip2px(context, dp);
    }
}
