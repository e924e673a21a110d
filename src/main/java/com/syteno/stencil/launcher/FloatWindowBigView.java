/*
 * Holds the big floating panel: a paged grid of device switch widgets, a text shown when the list
 * is empty, and a close button. The constructor inflates the layout and stores the panel's layout
 * size in static fields, which FloatWindowManager reads after building an instance to size its
 * window. Item clicks go straight to the pager adapter's listener, and the close button goes to an
 * OnClosePanelListener set by the owner.
 */
package com.syteno.stencil.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.adapter.WidgetPagerAdapter;
import com.syteno.stencil.adapter.WidgetRecycleViewAdapter;
import com.syteno.stencil.bean.WidgetItemBean;
import com.syteno.stencil.widget.ViewPagerWithDot;

import java.util.List;

import unnamed.DisplayUtil;

/**
 * 大悬浮窗，显示可控制设备的开关面板
 */
public class FloatWindowBigView extends LinearLayout {

    /**
     * 记录大悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录大悬浮窗的高度
     */
    public static int viewHeight;

    private OnClosePanelListener mOnClosePanelListener;

    private ViewPagerWithDot mViewPager;
    private TextView mTvNoneData;

    private WidgetPagerAdapter mAdapter;

    public FloatWindowBigView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.launcher_switch_panel,
                this);
        View view = findViewById(R.id.ll_switch_panel_content);
        // These statics are read from the layout parameters at construction, so any code reading
        // them must first construct a view.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        mViewPager = (ViewPagerWithDot) findViewById(R.id.vp_widget_panel);
        mViewPager.setDotVisibility(View.VISIBLE);
        mViewPager.setPageMargin(0);
        // The dot margin is given as 10dp and converted to pixels for the current screen density.
        mViewPager.setDotMarginBottom(DisplayUtil.dip2px(context, 10.0F));

        mAdapter = new WidgetPagerAdapter(context);
        mViewPager.setAdapter(mAdapter);

        mTvNoneData = (TextView) findViewById(R.id.tv_none_content);
        findViewById(R.id.bt_panel_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back(context);
            }
        });
    }

    /**
     * On null or empty input only the visibility changes. The adapter keeps its earlier items,
     * which appear again once a non-empty list is passed.
     */
    public void updateData(List<WidgetItemBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            mTvNoneData.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        } else {
            mTvNoneData.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mAdapter.update(dataList);
        }
    }

    public interface OnClosePanelListener {
        void onClose();
    }

    public void setOnClosePanelListener(OnClosePanelListener closePanelListener) {
        this.mOnClosePanelListener = closePanelListener;
    }

    /**
     * Must be called after construction, because it passes the listener straight into the adapter
     * created there.
     */
    public void setOnItemClickListener(WidgetRecycleViewAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    /**
     * With no listener set, tapping close does nothing. The context argument is not used.
     */
    private void back(Context context) {
        if (mOnClosePanelListener != null) {
            mOnClosePanelListener.onClose();
        }
    }

    private void closeWindow(Context context) {
        FloatWindowManager.removeBigWindow(context);
        FloatWindowManager.removeSmallWindow(context);
        Intent intent = new Intent(getContext(), FloatWindowService.class);
        context.stopService(intent);
    }
}
