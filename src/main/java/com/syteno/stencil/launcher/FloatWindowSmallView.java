/*
 * Shows a small floating button that follows the finger while dragged and, when released, slides
 * to the left or right screen edge; a tap calls the registered click listener instead. Touches go
 * through a GestureDetector whose listener records the press point and moves the window during
 * scrolls, while onTouchEvent starts the edge slide on an unconsumed release. Position changes
 * write to the shared WindowManager.LayoutParams and push them with updateViewLayout, so setParams
 * must be called before any touch or snap. mIsRight, set by shiftBackground while dragging, picks
 * the edge to slide to and the left- or right-facing background. After onDestroy, running slide
 * animations stop moving the window.
 */
package com.syteno.stencil.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;

import java.lang.reflect.Field;

import unnamed.DisplayUtil;

public class FloatWindowSmallView extends LinearLayout {

    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * Cached in pixels across all instances; 0 means not yet looked up, so getStatusBarHeight
     * retries on each call until a lookup succeeds.
     */
    private static int statusBarHeight;


    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * Read once in the constructor, so the snap target and the half-screen test do not follow
     * later changes in screen width.
     */
    private int mScreenWidth;

    /**
     * Starts as true, so the first slide goes right and shiftBackground does nothing until the
     * view is first dragged to the left half.
     */
    private boolean mIsRight = true;

    private Context mContext;
    private View mFLlayout;
    private View mVBackground;
    private ImageView mIVLogo;

    /**
     * Checked on each animation frame in move2Margin, so a slide still running after onDestroy
     * stops updating the window.
     */
    private boolean mDestroyed;
    private GestureDetector mGestureDetector;
    private OnLauncherOperateClickListener mOnLauncherOperateClickListener;

    public FloatWindowSmallView(Context context) {
        super(context);
        mContext = context;
        mDestroyed = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflates a different layout when the app's package name equals this literal; both
        // layouts must contain the ids looked up below or findViewById returns null.
        if (StencilApp.PACKAGE_NAME.equals("com.tuya.smart")) {
            LayoutInflater.from(context).inflate(R.layout.launcher_operater, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.launcher_operater_stencil, this);
        }
        mFLlayout = findViewById(R.id.ll_launcher_operate_content);
        // Takes the size straight from the layout params, so the layout must give the container
        // fixed sizes for the snap distance to make sense.
        viewWidth = mFLlayout.getLayoutParams().width;
        viewHeight = mFLlayout.getLayoutParams().height;
        mVBackground = findViewById(R.id.v_logo_bg);
        mIVLogo = (ImageView) findViewById(R.id.iv_logo);

        mScreenWidth = DisplayUtil.getScreenWidth(context);

        // The listener is an inner class, so it writes this view's touch fields directly.
        mGestureDetector = new GestureDetector(new FloatGestureListener());
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void shiftBackground(boolean isLeft) {
        // Does nothing unless the side changes, which avoids re-setting layout params on every
        // move event of a drag that stays on one side.
        if (mIsRight != !isLeft) {
            mIsRight = !isLeft;
            if (isLeft) {
                // Left side: background 9dp and logo 15dp from the left, with the left-facing
                // shape; the right branch uses 3dp and 9dp.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mVBackground.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 9f);
                mVBackground.setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams)mIVLogo.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 15f);
                mIVLogo.setLayoutParams(layoutParams);

                mFLlayout.setBackgroundResource(R.drawable.shape_launcher_operate_left);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mVBackground.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 3f);
                mVBackground.setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams)mIVLogo.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 9f);
                mIVLogo.setLayoutParams(layoutParams);

                mFLlayout.setBackgroundResource(R.drawable.shape_launcher_operate);
            }
        }
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap is consumed (onSingleTapUp returns true), so it opens the listener without a snap;
        // a release the detector does not consume, such as the end of a drag, slides the window to
        // an edge.
        if (!mGestureDetector.onTouchEvent(event)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    move2Margin();
                    break;
            }
        }
        // Always true, so the view keeps getting the rest of the gesture after ACTION_DOWN.
        return true;
    }

    private void move2Margin() {
        ValueAnimator valueAnimator;
        if (mIsRight) {
            // Slides so the view's right side meets the screen's right edge: with a 1080 px screen
            // and a 150 px view, x animates from its current value to 930 over 300 ms.
            valueAnimator = ValueAnimator.ofInt(mParams.x, mScreenWidth - viewWidth);
        } else {
            valueAnimator = ValueAnimator.ofInt(mParams.x, 0);
        }
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!mDestroyed) {
                    mParams.x = (Integer) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Subtracts the offset of the finger inside the view at press time, so the view keeps the
        // same point under the finger: pressed 40 px into the view and moved to raw x 500, x
        // becomes 460.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // Picks the side from the new position on every move, so the background shape already
        // matches the edge that move2Margin will slide to.
        shiftBackground(isInLeftScreen());
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 判断小悬浮窗中点在屏幕左侧
     */
    public boolean isInLeftScreen() {
        // Compares the view's centre with the screen centre using integer division: with width 150
        // on a 1080 px screen, x 300 gives 375 < 540, so the view counts as left.
        return mParams.x + mParams.width / 2 < mScreenWidth / 2;
    }

    class FloatGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            openBigWindow();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
            xInView = e.getX();
            yInView = e.getY();
            xDownInScreen = e.getRawX();
            yDownInScreen = e.getRawY() - getStatusBarHeight();
            xInScreen = e.getRawX();
            yInScreen = e.getRawY() - getStatusBarHeight();
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 手指移动的时候更新小悬浮窗的位置
            if (e2.getAction() == MotionEvent.ACTION_MOVE) {
                xInScreen = e2.getRawX();
                yInScreen = e2.getRawY() - getStatusBarHeight();
                updateViewPosition();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public interface OnLauncherOperateClickListener {
        void onClick();
    }

    public void setOnLauncherOperateClickListener(OnLauncherOperateClickListener l) {
        mOnLauncherOperateClickListener = l;
    }

    /**
     * With no listener set, a tap does nothing.
     */
    private void openBigWindow() {
        if (mOnLauncherOperateClickListener != null) {
            mOnLauncherOperateClickListener.onClick();
        }
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // Looks the internal status_bar_height dimension up by reflection and turns its resource
        // id into pixels; if any step throws, the value stays 0 and is reported as 0.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
