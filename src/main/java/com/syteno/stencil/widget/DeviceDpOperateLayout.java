/*
 * A FrameLayout that inflates its own icon, text and mask views. Callers set the icon and text and
 * toggle the mask. The mask's background resource is stored by setMaskBgResId or by the
 * two-argument showMask, and is applied only when the mask is shown.
 */
package com.syteno.stencil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;

/**
 * One quick-operation slot of a device row: the dp's icon and name, with a mask over it while
 * the slot cannot be used.
 */
public class DeviceDpOperateLayout extends FrameLayout {
    private ImageView mIvDpIcon;
    private TextView mTvDpText;
    private View mVMask;
    private int mMaskBgResId;

    public DeviceDpOperateLayout(Context context) {
        super(context);
        init(context);
    }

    public DeviceDpOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.device_dp_operate_layout, this);
        mIvDpIcon = (ImageView) findViewById(R.id.iv_dp_icon);
        mTvDpText = (TextView) findViewById(R.id.tv_dp_text);
        mVMask = findViewById(R.id.v_dp_mask);
    }

    public void setMaskBgResId(int resId) {
        // Takes effect at the next showMask(true), not at once.
        mMaskBgResId = resId;
    }

    public void showMask(boolean show) {
        // A value of 0 means no background was set, so the mask keeps whatever background it
        // already has.
        if (show && mMaskBgResId != 0) {
            mVMask.setBackgroundResource(mMaskBgResId);
        }
        mVMask.setVisibility(show ? VISIBLE : GONE);
    }

    public void showMask(boolean show, int maskBgResId) {
        mMaskBgResId = maskBgResId;
        showMask(show);
    }

    public void setDpIcon(int resId) {
        mIvDpIcon.setImageResource(resId);
    }

    public void setDpText(String text) {
        mTvDpText.setText(text);
    }
}
