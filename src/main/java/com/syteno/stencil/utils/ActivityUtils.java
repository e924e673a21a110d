/*
 * Wraps starting and finishing screens so that the transition chosen by an anim code is applied
 * right after. Android requires that timing for overridePendingTransition to take effect. Every
 * entry point funnels into overridePendingTransition below, so adding a code means adding a case
 * there.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.R;

/**
 * Starts and leaves screens with the app's transitions. The anim codes: 0 forward (slides in from
 * the right), 3 rises from the bottom, 4 sinks to the bottom (leaving a screen opened with 3), 5
 * fades in; any other code keeps the system transition.
 */
public class ActivityUtils {
    public static final int ANIMATE_FORWARD = 0;
    public static final int ANIMATE_SLIDE_TOP_FROM_BOTTOM = 3;
    public static final int ANIMATE_SLIDE_BOTTOM_FROM_TOP = 4;
    public static final int ANIMATE_FADE_IN = 5;

    public static void startActivity(Activity activity, Intent intent, int anim, boolean finish) {
        activity.startActivity(intent);
        // Finishing before the override lets the chosen transition cover both the new screen
        // entering and this one leaving.
        if (finish) {
            activity.finish();
        }
        overridePendingTransition(activity, anim);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int anim, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
        overridePendingTransition(activity, anim);
    }

    public static void gotoActivity(Activity activity, Class<? extends Activity> clazz, int anim, boolean finish) {
        // Builds an explicit intent for the class, with no extras.
        startActivity(activity, new Intent(activity, clazz), anim, finish);
    }

    /** Finishes the activity with the given transition. */
    public static void back(Activity activity, int anim) {
        activity.finish();
        overridePendingTransition(activity, anim);
    }

    public static void overridePendingTransition(Activity activity, int anim) {
        // Each case names the entering animation first and the leaving one second. Code 3, for
        // example, slides the new screen in from the bottom while hold keeps the old one still
        // beneath it; code 4 reverses this on leaving.
        switch (anim) {
            case ANIMATE_FORWARD:
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case ANIMATE_SLIDE_TOP_FROM_BOTTOM:
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
                break;
            case ANIMATE_SLIDE_BOTTOM_FROM_TOP:
                activity.overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
                break;
            case ANIMATE_FADE_IN:
                activity.overridePendingTransition(R.anim.fade_in, R.anim.hold);
                break;
            // Unlisted codes such as 1 or 2 change nothing, so the system's default transition
            // plays.
            default:
                break;
        }
    }
}
