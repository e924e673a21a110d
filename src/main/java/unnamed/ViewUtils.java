/*
 * Static helpers that set a view's visibility and ignore null. The other names call show or hide,
 * while hideView sets INVISIBLE.
 */
package unnamed;

import android.view.View;

/**
 * Shows and hides views: show and hide (gone), hideView keeps the view's room (invisible).
 */
public class ViewUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        show(view);
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setViewVisible(View view) {
        show(view);
    }

    public static void setViewGone(View view) {
        hide(view);
    }

    public static void collapseView(View view) {
        hide(view);
    }
}
