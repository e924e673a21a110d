package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;

/**
 * Fills the tip shown when a list is empty: the theme's picture for it and a text.
 */
public class BackgroundTipHelper {

    public static void setTip(Activity activity, View tipView, int iconAttr, String tip) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{iconAttr});
        int icon = a.getResourceId(0, 0);
        a.recycle();
        if (icon != 0) {
            ((ImageView) tipView.findViewById(R.id.iv_tip)).setImageResource(icon);
        }
        ((TextView) tipView.findViewById(R.id.tv_tip)).setText(tip);
    }
}
