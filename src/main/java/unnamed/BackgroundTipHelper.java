package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

/**
 * Fills the tip shown when a list is empty: the theme's picture for it (when the theme has one)
 * above a text.
 */
public class BackgroundTipHelper {

    /** The last two arguments are -1 at every caller and are not used. */
    public static void show(Activity activity, View tipView, int iconAttr, String tip, int unused1, int unused2) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{iconAttr});
        int icon = a.getResourceId(0, 0);
        a.recycle();
        TextView text = (TextView) tipView;
        text.setText(tip);
        text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
