/*
 * Supplies item views for a group by creating view holders on demand in getView and caching them,
 * so that later calls for the same position reuse the same holder. updateData replaces the data
 * and signals the registered OnAdapterDataChanged through onChange. When getView creates a holder,
 * it hands the new item view to that listener's addView, so the listener must be set before the
 * first getView call. Every created item view shares one click listener, which reports the view
 * and its tag (the data item stored by ViewHolder.update) to the item click listener.
 */
package com.syteno.stencil.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 适配器
 */
public abstract class FlowAdapter<VH extends FlowAdapter.ViewHolder, T> {

    protected List<T> mDataList;

    /**
     * Parent width minus mItemAdjust, as set by setParentWidth. For example, 1080 with an adjust
     * of 20 stores 1060.
     */
    protected int mParentWidth = 0;

    protected int mItemAdjust = 0;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, v.getTag());
            }
        }
    };

    /**
     * Cache of ViewHolder for every item of group.
     */
    private List<VH> mViewHolderCache;

    private OnSceneItemClickListener mOnItemClickListener;
    private OnAdapterDataChanged mOnAdapterDataChanged;

    public FlowAdapter() {
        this.mViewHolderCache = new ArrayList<VH>();
        this.mDataList = new ArrayList<T>();
        // Reads a dimension through the static StencilApp.context, so that context must already be
        // set when any subclass is constructed.
        this.mItemAdjust = StencilApp.context.getResources().getDimensionPixelSize(R.dimen.home_item_adjust);
    }

    public void setParentWidth(int parentWidth) {
        this.mParentWidth = parentWidth - mItemAdjust;
    }

    public void setOnItemClickListener(OnSceneItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * position must be below getCount(). update tags the view with the item before drawing it.
     */
    public void onBindViewHolder(VH holder, int position) {
        holder.update(mDataList.get(position));
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void updateData(List<T> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public ViewHolder getView(ViewGroup parent, int position) {

        ViewHolder viewHolder = null;
        // A new holder is appended to the end of the cache, so the cache index matches position
        // only if positions are requested in ascending order without gaps. For example, with 2
        // cached holders, a request for position 5 stores the new holder at index 2.
        if (mViewHolderCache.isEmpty() || position >= mViewHolderCache.size()) {
            viewHolder = onCreateViewHolder(parent);
            mOnAdapterDataChanged.addView(viewHolder.itemView);
            mViewHolderCache.add((VH) viewHolder);
            viewHolder.itemView.setOnClickListener(mOnClickListener);
        } else {
            viewHolder = mViewHolderCache.get(position);
        }
        return viewHolder;
    }

    public int getCount() {
        return mDataList.size();
    }

    /**
     * Cached holders are never removed, so this count can exceed getCount() after the data
     * shrinks.
     */
    public int getCacheViewCount() {
        return mViewHolderCache.size();
    }

    public void notifyDataSetChanged() {
        if (mOnAdapterDataChanged != null) {
            mOnAdapterDataChanged.onChange();
        }
    }

    public abstract static class ViewHolder<T> {

        public final View itemView;

        public ViewHolder(View itemView) {

            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }

            this.itemView = itemView;
        }

        /**
         * The tag is set before updateUI, so the shared click listener reports this item.
         */
        public void update(T t) {
            itemView.setTag(t);
            updateUI(t);
        }

        protected abstract void updateUI(T t);
    }

    public void setOnAdapterDataChanged(OnAdapterDataChanged onChange) {
        this.mOnAdapterDataChanged = onChange;
    }

    public interface OnAdapterDataChanged {

        void onChange();

        void addView(View itemView);
    }

    public interface OnSceneItemClickListener {
        void onItemClick(View v, Object object);
    }

}
