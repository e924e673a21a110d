/*
 * Lays child views out left to right, wrapping onto new rows, with contents driven by a
 * FlowAdapter. Each data change binds and shows one cached item view per data position and hides
 * cached views past the current count, so views are reused rather than removed.
 */
package com.syteno.stencil.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.syteno.stencil.adapter.FlowAdapter;

import unnamed.ViewUtils;

public class FlowLayout extends FlexboxLayout implements FlowAdapter.OnAdapterDataChanged {

    private FlowAdapter mAdapter;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * Views are cleared only when replacing an earlier adapter; the new one is registered for
     * change callbacks and bound at once.
     */
    public void setAdapter(FlowAdapter adapter) {
        if (mAdapter != null) {
            removeAllViews();
        }

        mAdapter = adapter;
        mAdapter.setOnAdapterDataChanged(this);
        dataChanged();
    }

    public FlowAdapter getAdapter() {
        return mAdapter;
    }

    private void dataChanged() {
        if (mAdapter != null) {
            for (int i = 0, n = mAdapter.getCount(); i < n; i++) {
                ViewUtils.showView(mAdapter.getView(this, i).itemView);
                mAdapter.onBindViewHolder(mAdapter.getView(this, i), i);
            }

            // e.g. with 5 cached views and 3 items, positions 3 and 4 are hidden.
            if (mAdapter.getCacheViewCount() > mAdapter.getCount()) {
                for (int i = mAdapter.getCount(); i < mAdapter.getCacheViewCount(); i++) {
                    ViewUtils.hideView(mAdapter.getView(this, i).itemView);
                }
            }
        }
    }

    @Override
    public void onChange() {
        dataChanged();
    }
}
