/*
 * Static helpers that build property and view animations for item views. animationMoveToLocation
 * and animationReset start their animators themselves, while the other helpers return an unstarted
 * animation or animator for the caller to start or combine. Offsets in the two translation helpers
 * come from the view's current position in its window.
 */
package com.syteno.stencil.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    private static final String TAG = "AnimationUtil";

    /**
     * 平移动画，向下平移自身高度
     *
     * @return animation
     */
    public static TranslateAnimation moveToViewBottom() {

        // Relative-to-self y from 0 to 1.0 moves the view down by its own height over 10 seconds.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(10000);
        return mHiddenAction;
    }

    /**
     * 平移动画，向下平移自身高度
     *
     * @return animation
     */
    public static TranslateAnimation moveToViewLocation() {

        // Built with the same arguments as moveToViewBottom: down by the view's own height over 10
        // seconds.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(10000);
        return mHiddenAction;
    }

    public static void animationMoveToLocation(View itemView) {
        int[] location = new int[2];
        // Uses the view's y position in its window: at y 400, translationY animates from 0 to 550
        // over 2 seconds.
        itemView.getLocationInWindow(location);
        int destX = location[0];
        int destY = location[1];
        Log.d(TAG, "postion y -->" + destY);
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationY", 0, 150 + destY);
        animator.setDuration(2000);
        animator.start();

    }

    public static void animationReset(View itemView) {
        int[] location = new int[2];
        itemView.getLocationInWindow(location);
        int destX = location[0];
        int destY = location[1];
        // Animates translationY from the window y to 150 less: at y 400, from 400 to 250 over 2
        // seconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationY", destY, destY - 150);
        animator.setDuration(2000);
        animator.start();

    }

    public static AnimatorSet enlargeAnimation(View itemView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales through 1.0, 1.2, 0.9 and back to 1.0 on both axes together in 300 ms, ending at
        // normal size.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 1.2f, 0.9f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.2f, 0.9f, 1.0f);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(300);
        return animatorSet;
    }

    /**
     * One full turn in 1000 ms at a steady rate; timeStamp does not affect the result.
     */
    public static Animator rotateAnimation(View itemView, long timeStamp) {
        ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(itemView, "rotation", 0f, 360f);
        animatorRotate.setInterpolator(new LinearInterpolator());
        animatorRotate.setDuration(1000);
        return animatorRotate;
    }

    public static Animator completeAnimation(View itemView) {
        // Fades the view in from fully transparent, starting slowly because of the accelerate
        // interpolator.
        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1.0f);
        animatorRight.setDuration(1000);
        animatorRight.setInterpolator(new AccelerateInterpolator());
        return animatorRight;
    }

    public void setAnimationListener(ObjectAnimator animator){
        // Every callback in the attached listener is empty, so adding it changes no behaviour.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Adds no-argument start and end callbacks alongside the ones inherited from AnimatorListener,
     * so implementers must supply both sets.
     */
    public interface AnimationInterface extends Animator.AnimatorListener{

        void onAnimationStart();

        void onAnimationEnd();
    }


}
