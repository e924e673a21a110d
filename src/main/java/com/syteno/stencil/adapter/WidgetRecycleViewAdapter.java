/*
 * Binds one page of widget items into a grid cell by cell. Each cell shows an icon loaded through
 * PicassoManager and a name, plus a mask that is hidden while the item's switch is on. updateData
 * replaces the items and refreshes the grid. Each item view is tagged with the item's
 * DpOperateBean, and its click listener passes that tag to the OnItemClickListener.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.WidgetItemBean;
import com.syteno.stencil.global.PicassoManager;

import java.util.ArrayList;
import java.util.List;

public class WidgetRecycleViewAdapter extends RecyclerView.Adapter<WidgetRecycleViewAdapter.ViewHolder> {

    private Context mContext;
    protected LayoutInflater mInflater;
    private List<WidgetItemBean> mItemList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(DpOperateBean bean);
    }

    public WidgetRecycleViewAdapter(Context context, OnItemClickListener l) {
        // The listener is only read when a click happens, so setting it before the other fields is
        // harmless.
        setOnItemClickListener(l);
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItemList = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list and redraws every cell.
     */
    public void updateData(List<WidgetItemBean> dataList) {
        mItemList.clear();
        mItemList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public WidgetRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        WidgetRecycleViewAdapter.ViewHolder viewHolder = new WidgetRecycleViewAdapter.ViewHolder(mInflater.inflate(R.layout.item_widget_device, parent, false));
        // A quarter of the parent's width and half its height match the 4-by-2 page. For example,
        // a parent of 800 by 400 gives a 200 by 200 cell; a parent not yet laid out gives a
        // minimum of 0.
        viewHolder.itemView.setMinimumWidth(parent.getWidth() / 4);
        viewHolder.itemView.setMinimumHeight(parent.getHeight() / 2);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WidgetRecycleViewAdapter.ViewHolder holder, int position) {

        holder.update(mItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;
        View vMask;
        /**
         * As an inner class, it reads the enclosing adapter's current mOnItemClickListener on each
         * click.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The tag is set only in update, so a click on a cell that was never bound
                    // passes null.
                    mOnItemClickListener.onClick((DpOperateBean) v.getTag());
                }
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_widget_item);
            vMask = itemView.findViewById(R.id.v_item_mask);
            tvName = (TextView) itemView.findViewById(R.id.tv_widget_item);
            itemView.setOnClickListener(mOnClickListener);
        }

        public void update(WidgetItemBean bean) {
            PicassoManager.getInstance().load(bean.getIconUrl()).into(ivIcon);
            tvName.setText(bean.getName());
            // The mask is shown while the switch is off and hidden while it is on.
            if (bean.isSwitchOn()) {
                vMask.setVisibility(View.GONE);
            } else {
                vMask.setVisibility(View.VISIBLE);

            }
            // Set last so that later clicks report this item's operation bean rather than the bean
            // from a previous binding.
            itemView.setTag(bean.getDpOperateBean());
        }
    }
}
