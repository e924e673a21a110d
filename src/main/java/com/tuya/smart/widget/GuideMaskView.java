/*
 * Full-view overlay that fills itself with a translucent mask color, optionally leaving one
 * rectangle uncovered, then paints an optional drawable and a centered tip text over the mask. The
 * setters only store values and do not invalidate, so a change shows on the next draw.
 * onSizeChanged keeps the mask area equal to the view bounds.
 */
package com.tuya.smart.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.DisplayUtil;

public class GuideMaskView extends View {

    private static final int TIP_TEXT_SIZE_DP = 15;
    /**
     * ARGB black with alpha 0xCC, so the content below stays faintly visible.
     */
    private static final int DEFAULT_MASK_COLOR = 0xCC000000;

    private int mMaskColor = DEFAULT_MASK_COLOR;

    private Paint mPaint;

    /**
     * Mask bounds, set in onSizeChanged; empty until the first layout, so nothing is painted
     * before then.
     */
    private Rect mArea;
    /**
     * Rectangle kept free of the mask; when null the whole view is masked.
     */
    private RectF mHollowRect;

    private String mDrawText;
    private TextPaint mTextPaint;
    /**
     * Stays -1 until setTipText supplies a center; the text is drawn only once mDrawText is
     * non-null.
     */
    private int mCenterTextX = -1;
    private int mCenterTextY = -1;

    private Rect mDrawableArea;
    private Drawable mDrawable;

    public GuideMaskView(Context context) {
        super(context);
        init();
    }

    public GuideMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GuideMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mArea = new Rect();
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), 15.0F));
        mTextPaint.setAntiAlias(true);

        // Draws in software on releases below KitKat, so the DIFFERENCE clip in onDraw takes
        // effect there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public int getMaskColor() {
        return mMaskColor;
    }

    public void setMaskColor(int maskColor) {
        mMaskColor = maskColor;
    }

    public void setHollowRect(RectF hollowRect) {
        mHollowRect = hollowRect;
        Log.d("hehe","setHollowRect "+hollowRect);
    }

    /**
     * The drawable is drawn only when both arguments are non-null; its bounds are reapplied on
     * every draw.
     */
    public void setDrawable(Drawable drawable, Rect drawableArea) {
        mDrawable = drawable;
        mDrawableArea = drawableArea;
    }

    public void setTipText(String str, int centerX, int centerY) {
        mDrawText = str;
        mCenterTextX = centerX;
        mCenterTextY = centerY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mArea.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHollowRect != null) {
            mPaint.reset();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mMaskColor);
            // Clipping out the hollow rectangle makes drawRect fill everything but it: in a
            // 1080x1920 view, a hollow (100,200,300,400) stays unpainted. The clip is never
            // restored, so the drawable and text below are cut out there too.
            canvas.clipRect(mHollowRect, Region.Op.DIFFERENCE);
            canvas.drawRect(mArea, mPaint);
        } else {
            // The paint keeps its last style (FILL both by default and after a hollow draw), and
            // the mask color is applied here.
            mPaint.setColor(mMaskColor);
            canvas.drawRect(mArea, mPaint);
        }

        if (mDrawable != null && mDrawableArea != null) {
            mDrawable.setBounds(mDrawableArea);
            mDrawable.draw(canvas);
        }

        if (mDrawText != null) {
            float textWidth = mTextPaint.measureText(mDrawText);
            // Centers on centerX: text 100 px wide at centerX 540 starts at x 490; the baseline
            // sits 28 px below centerY.
            canvas.drawText(mDrawText, mCenterTextX - textWidth / 2, mCenterTextY + 28, mTextPaint);
        }
    }
}
