/*
 * Pager that paints a row of page dots over its content and can play a one-time swipe hint. After
 * the first layout it records its width and asks tipAnimation to start; if the callback interface
 * allows, the hint fake-drags the pager toward the next page and back, and tipOver ends the drag
 * and marks the hint done so it does not play again. Touch paging can be switched off, and dot
 * size, spacing, colors and bottom margin are set by the caller.
 */
package com.syteno.stencil.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ViewPagerWithDot extends ViewPager {

    public interface OnViewPagerWithDotInfo {
        void onPageSelected(int index);

        void onStateChanged(int state);

        boolean needStartTip();
    }

    private ValueAnimator mAnimator;
    /**
     * These defaults are used directly as pixels; setDotArgument replaces them with dimension
     * resources.
     */
    private final int RADIUS = 5;
    private final int SPACE = 20;
    private final int DOT_CHOOSE_COLOR = Color.WHITE;
    /**
     * White at alpha 0x33, about 20% opaque, for unselected dots.
     */
    private final int DOT_NORMAL_COLOR = 0x33ffffff;

    /**
     * Stays -1 until the first layout pass, and tipAnimation does nothing while it does.
     */
    private int mWidth = -1;
    private int mCurrentPosition = 0;

    private float mDotRadius = RADIUS;
    private float mDotSpace = SPACE;
    private int mDotChooseColor = DOT_CHOOSE_COLOR;
    private int mDotNormalColor = DOT_NORMAL_COLOR;

    private boolean mIsTipRunning = false;
    /**
     * Once true it is never reset, which limits the hint to one run per view.
     */
    private boolean mIsTipOver = false;
    private boolean mDotVisibility = true;
    private boolean mNoScroll = false;

    private int mDotMarginBottom = 0;

    private OnViewPagerWithDotInfo mInterface;
    private Paint mPaint;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            mCurrentPosition = i;
            if (mInterface != null) {
                mInterface.onPageSelected(i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            if (mInterface != null) {
                mInterface.onStateChanged(i);
            }
        }
    };

    public ViewPagerWithDot(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        addOnPageChangeListener(mOnPageChangeListener);
        // The listener removes itself after its first call, so the width is captured once and
        // later size changes are not tracked.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidth = ViewPagerWithDot.this.getWidth();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tipAnimation();
            }
        });
    }

    /**
     * 远离底部的位置
     **/
    public void setDotMarginBottom(int mDotMarginBottom) {
        this.mDotMarginBottom = mDotMarginBottom;
    }

    public boolean isNoScroll() {
        return mNoScroll;
    }

    public void setNoScroll(boolean mNoScroll) {
        this.mNoScroll = mNoScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off both methods return false without calling ViewPager, so swipes are
        // neither intercepted nor handled.
        return !mNoScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    public int getWidgetWidth() {
        return mWidth;
    }

    public void setDotVisibility(int visible) {
        // INVISIBLE and GONE both hide the dots; the pager itself stays visible.
        mDotVisibility = visible == VISIBLE;
    }

    /**
     * 设置指示器颜色
     *
     * @param chooseColor 选中后的颜色
     * @param normalColor 未选中后的颜色
     */
    public void setDotColor(int chooseColor, int normalColor) {
        mDotChooseColor = chooseColor;
        mDotNormalColor = normalColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // Dots are drawn after the pages so they sit on top.
        super.draw(canvas);
        if (mDotVisibility) {
            drawCycle(canvas);
        }
    }

    private void graduallyAniSet(int startDelay, int duration) {
        // The animator yields absolute offsets; e.g. width 1080 gives oft -108 and values 0, -216,
        // 0, -108, 0, so the content peeks 20% and then 10% toward the next page.
        int oft = -mWidth / 10;
        // An earlier animator is cancelled so that two never drive the fake drag at once.
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }

        mAnimator = ValueAnimator.ofInt(0, oft * 2, 0, oft, 0);
        mAnimator.setStartDelay(startDelay);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int mLastOft = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int mOft = (int) valueAnimator.getAnimatedValue();
                // fakeDragBy is relative, so each frame passes only the change since the previous
                // frame, and zero changes are skipped.
                int fakeDragOft = mOft - mLastOft;

                if (fakeDragOft != 0) {
                    fakeDragBy(fakeDragOft);
                }

                mLastOft = mOft;
            }
        });
        mAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tipOver();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
    }

    private void tipOver() {
        // The isFakeDragging check lets tipOver run more than once, from the end callback and from
        // destory, without ending the drag twice.
        if (isFakeDragging()) {
            endFakeDrag();
        }

        mIsTipRunning = false;
        mIsTipOver = true;
    }

    public void destory() {
        // Does nothing unless the hint is animating; otherwise the animator is stopped, its
        // listeners dropped and the hint marked over.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            tipOver();
        }
    }

    public boolean isTipRunning() {
        return mIsTipRunning;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setDotArgument(int radiusRid, int spaceRid) {
        // getDimension returns pixels already scaled for the screen density.
        float radius = getContext().getResources().getDimension(radiusRid);
        float space = getContext().getResources().getDimension(spaceRid);

        mDotRadius = radius;
        mDotSpace = space;
    }

    public void tipAnimation() {
        // The hint needs an interface that asks for it, a known width and no fake drag already in
        // progress.
        if (mInterface == null || !mInterface.needStartTip() || mWidth == -1 || isFakeDragging()) {
            return;
        }

        if (!mIsTipRunning && !mIsTipOver) {
            mIsTipRunning = true;
            beginFakeDrag();
            graduallyAniSet(0, 1800);
        }
    }

    private void drawCycle(Canvas canvas) {
        canvas.save();
        // Translating by the scroll offset keeps the dots fixed on screen while the pages scroll
        // under them.
        canvas.translate(getScrollX(), getScrollY());

        int itemCount = 0;
        if (this.getAdapter() != null) {
            itemCount = this.getAdapter().getCount();
        }

        int select = this.getCurrentItem();
        final float itemWidth = mDotRadius + mDotSpace;
        // The row width counts one radius per dot plus the gaps; e.g. width 1080, 3 dots, radius 5
        // and space 20 give (1080 - 15 - 40) / 2 = 512.5, with centres at 515, 540 and 565.
        float x = (getWidth() - itemCount * mDotRadius - (itemCount - 1) * mDotSpace) / 2;
        // Dot centres sit two radii plus the margin above the bottom edge.
        float y = getHeight() - mDotRadius * 2 - mDotMarginBottom;

        for (int i = 0; i < itemCount; i++) {
            if (select == i) {
                mPaint.setColor(mDotChooseColor);
            } else {
                mPaint.setColor(mDotNormalColor);
            }

            if (i == 0) {
                canvas.drawCircle(x + mDotRadius / 2, y, mDotRadius, mPaint);
            } else {
                canvas.drawCircle(x + i * itemWidth + mDotRadius / 2, y, mDotRadius, mPaint);
            }
        }

        canvas.restore();
    }

    public void setInfoInterface(OnViewPagerWithDotInfo anInterface) {
        mInterface = anInterface;
    }
}
