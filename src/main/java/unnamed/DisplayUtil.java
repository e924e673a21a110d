/*
 * Converts dp to whole pixels and reads the screen width, both from the context's display metrics.
 */
package unnamed;

import android.content.Context;

/**
 * Screen measures: dp to pixels and the screen width.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5,
        // so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
