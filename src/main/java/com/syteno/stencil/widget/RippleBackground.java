/*
 * A RelativeLayout that draws a pulsing circle behind its children. A 2000 ms animator repeats
 * from 0 to 1 and invalidates the view on each frame. onDraw turns the current value into the
 * circle's radius and its fading alpha.
 */
package com.syteno.stencil.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A radar: while running, a circle grows from the centre and fades, again and again. */
public class RippleBackground extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator ripple = ValueAnimator.ofFloat(0f, 1f);

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this line the circle would never be drawn.
        setWillNotDraw(false);
        paint.setColor(0xFF2196F3);
        ripple.setDuration(2000);
        ripple.setRepeatCount(ValueAnimator.INFINITE);
        ripple.addUpdateListener(animation -> invalidate());
    }

    public void startRippleAnimation() {
        // The guard stops a second call from restarting the ripple at zero.
        if (!ripple.isStarted()) {
            ripple.start();
        }
    }

    public void stopRippleAnimation() {
        ripple.cancel();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ripple.isStarted()) {
            float fraction = (float) ripple.getAnimatedValue();
            // At 0.25 in a 400 by 300 view, the circle has alpha 191 and radius 0.25 * 300 / 2 =
            // 37.5.
            paint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, fraction * Math.min(getWidth(), getHeight()) / 2f, paint);
        }
    }
}
