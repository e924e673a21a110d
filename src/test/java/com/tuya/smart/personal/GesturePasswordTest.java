/*
 * Exercises the gesture password from setting it, through checking it on a fresh launch, to
 * changing it. Patterns are drawn as synthetic touch strokes on the lock view, which is given a
 * fixed 900 by 900 layout. Each point is then the centre of a 300-pixel cell. The prompt text
 * shows how each attempt was judged, and isFinishing shows that a screen accepted its pattern. The
 * set, check and change steps share stored state through GesturePasswordUtil, so they must run in
 * this order.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syteno.sample.TuyaSplashActivity;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.tuya.smart.personal.base.gesturePassword.widget.GestureLockView;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GesturePasswordUtil;

/**
 * The gesture password from the profile: set (drawn twice), asked for when the app starts again (a
 * wrong pattern is refused), and changed.
 */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Draws the pattern across the points, numbered 1 (top left) to 9 (bottom right). */
    static void draw(GesturePasswordActivity screen, String pattern) {
        // The view is measured and laid out by hand so its size is known; otherwise the
        // coordinates below would not map to its points.
        GestureLockView lock = (GestureLockView) screen.findViewById(R.id.gesture_lock_view);
        lock.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 900, 900);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // A digit becomes a 0-based index, so '1' gives 0 and '9' gives 8. Other characters
            // give indexes outside the 3 by 3 grid.
            int point = pattern.charAt(i) - '1';
            // Column times 300 plus 150 is the centre of a cell. Point 5 (index 4) lands at 450,
            // 450 and point 9 (index 8) at 750, 750.
            float x = (point % 3) * 300 + 150;
            float y = (point / 3) * 300 + 150;
            // Every event shares one timestamp. The first is DOWN and the rest are MOVE, so the
            // whole pattern is a single stroke.
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP event only ends the stroke; its position at 0, 0 is not part of the pattern.
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Reads the prompt under the lock, where the screen reports mismatched and wrong patterns.
     */
    static String tip(GesturePasswordActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_gesture_tip)).getText().toString();
    }

    @Test
    public void setsVerifiesAndChangesTheGesturePassword() {
        WhiteHomeActivity home = PersonalCenterTest.openHome(cloud);
        PersonalCenterTest.openPersonalTab(home);
        PersonalInfoActivity profile = PersonalCenterTest.open(home, home.findViewById(R.id.ll_personal_head), PersonalInfoActivity.class);
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.rv_menu_list);
        // Before anything is set, the profile row reads "Not set".
        assertEquals("Not set", PersonalCenterTest.subTitle(list, "Gesture password"));

        GesturePasswordActivity set = PersonalCenterTest.open(profile, PersonalCenterTest.row(list, "Gesture password"), GesturePasswordActivity.class);
        // Two different patterns in a row must be rejected with a tip to start again. The matching
        // pair that follows then sets 14789.
        draw(set, "1235");
        draw(set, "1236");
        assertEquals("The patterns differ, start again", tip(set));
        draw(set, "14789");
        draw(set, "14789");
        assertTrue(set.isFinishing());
        assertTrue(GesturePasswordUtil.isGesturePasswordSet() && GesturePasswordUtil.isGesturePasswordEnabled());

        // the app started again from the launcher asks for it over home
        Robolectric.buildActivity(TuyaSplashActivity.class).setup();
        // The splash starts two activities in order: the first is the gesture check, the second is
        // home.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WhiteHomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        GesturePasswordActivity verify = Robolectric.buildActivity(GesturePasswordActivity.class, check).setup().get();
        // Back must not dismiss the check, or the pattern could be skipped.
        verify.onBackPressed();
        assertFalse(verify.isFinishing());
        // A wrong pattern shows the tip and keeps the screen open; only the stored pattern
        // finishes it.
        draw(verify, "12369");
        assertEquals("Wrong pattern", tip(verify));
        assertFalse(verify.isFinishing());
        draw(verify, "14789");
        assertTrue(verify.isFinishing());

        profile = PersonalCenterTest.open(home, home.findViewById(R.id.ll_personal_head), PersonalInfoActivity.class);
        list = (RecyclerView) profile.findViewById(R.id.rv_menu_list);
        // Changing asks for the current pattern first, then takes the new one twice.
        GesturePasswordActivity change = PersonalCenterTest.open(profile, PersonalCenterTest.row(list, "Change gesture password"), GesturePasswordActivity.class);
        draw(change, "14789");
        draw(change, "3579");
        draw(change, "3579");
        assertTrue(change.isFinishing());
        // A screen started directly with mode_type "2" finishes on 3579, which shows the change
        // was stored.
        GesturePasswordActivity again = Robolectric.buildActivity(GesturePasswordActivity.class,
                new Intent().putExtra("mode_type", "2")).setup().get();
        draw(again, "3579");
        assertTrue(again.isFinishing());
    }
}
