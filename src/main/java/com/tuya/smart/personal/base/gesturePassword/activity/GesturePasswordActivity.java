/*
 * Acts as GestureLockView's listener. Every finished drawing arrives in onGestureFinished, which
 * follows the mode read from the Intent extra in onCreate. The stored pattern is compared in
 * encoded form through GesturePasswordUtil and PreferencesUtil, and each check's outcome is
 * reported to GesturePasswordUtil. Each branch either clears the drawing for the next try or
 * leaves it marked as an error until the next touch.
 */
package com.tuya.smart.personal.base.gesturePassword.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.gesturePassword.widget.GestureLockView;

import unnamed.GesturePasswordUtil;

/**
 * The gesture password by "mode_type": "1" sets one (drawn twice alike), "2" asks for it (a wrong
 * pattern is refused and counted), "3" changes it (the old one first, then the new one twice).
 * Setting one turns asking for it on; the screen closes with RESULT_OK when done. Back closes it,
 * except while asking.
 */
public class GesturePasswordActivity extends BaseActivity implements GestureLockView.OnGestureListener {
    /** At least this many points make a pattern. */
    private static final int MIN_POINTS = 4;

    private GestureLockView lockView;
    private TextView tip;
    /**
     * True while the stored pattern must be matched first. It starts true for modes 2 and 3, and
     * mode 3 clears it after a match.
     */
    private boolean verifying;
    /**
     * The first drawing of a new pattern. It is null until drawn, and is reset to null when the
     * second drawing differs.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_gesture);
        initToolbar();
        setTitle(R.string.ty_profile_gesture);
        lockView = (GestureLockView) findViewById(R.id.gesture_lock_view);
        tip = (TextView) findViewById(R.id.tv_gesture_tip);
        lockView.setOnGestureListener(this);
        String mode = getIntent().getStringExtra("mode_type");
        // Any mode other than 2 or 3, including a missing extra, sets a new pattern.
        verifying = "2".equals(mode) || "3".equals(mode);
        tip.setText(verifying ? R.string.personal_gesture_draw_old : R.string.personal_gesture_draw_new);
    }

    @Override
    public void onGestureFinished(String pattern) {
        if (verifying) {
            // The drawing is encoded before it is compared, matching how savePassword stores it
            // below. Length is not checked while verifying.
            if (TextUtils.equals(GesturePasswordUtil.encodePassword(pattern), PreferencesUtil.getString("gesture_password"))) {
                GesturePasswordUtil.resetAttempts();
                if ("2".equals(getIntent().getStringExtra("mode_type"))) {
                    done();
                    return;
                }
                verifying = false;
                tip.setText(R.string.personal_gesture_draw_new);
            } else {
                GesturePasswordUtil.recordFailedCheck();
                lockView.showError();
                tip.setText(R.string.personal_gesture_wrong);
                return;
            }
        } else if (pattern.length() < MIN_POINTS) {
            lockView.showError();
            tip.setText(R.string.personal_gesture_too_short);
            return;
        } else if (firstPattern == null) {
            firstPattern = pattern;
            tip.setText(R.string.personal_gesture_again);
        } else if (firstPattern.equals(pattern)) {
            GesturePasswordUtil.savePassword(GesturePasswordUtil.encodePassword(pattern));
            GesturePasswordUtil.setGesturePasswordEnabled(true);
            done();
            return;
        } else {
            firstPattern = null;
            lockView.showError();
            tip.setText(R.string.personal_gesture_differ);
            return;
        }
        // Reached only after a step succeeds: the old pattern matched in mode 3, or the first
        // drawing was taken. Error branches return before this, so the marked points stay until
        // the next touch clears them.
        lockView.reset();
    }

    /** While asking for the gesture at start, Back sends the app away and the check stays over home. */
    @Override
    public void onBackPressed() {
        if ("2".equals(getIntent().getStringExtra("mode_type"))) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    private void done() {
        setResult(RESULT_OK);
        finish();
    }
}
