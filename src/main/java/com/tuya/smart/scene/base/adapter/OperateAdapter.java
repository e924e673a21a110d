/*
 * Holds the caller's list and treats each bean's isChoose as the selection. Binding draws the mark
 * from it, a tap rewrites it so only the tapped bean is chosen, and getChooseBean reads it back.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.bean.OperateBean;
import com.tuya.smart.scene.R;

import java.util.List;

/**
 * The choices of a data point; the chosen one is marked, and a tap chooses a row and tells the
 * listener.
 */
public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder> {
    private final LayoutInflater mInflater;
    private final List<OperateBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public OperateAdapter(Context context, List<OperateBean> data) {
        mInflater = LayoutInflater.from(context);
        // The list is kept rather than copied, so updateData's clear and addAll change the
        // caller's list too; it must therefore be mutable.
        mData = data;
    }

    /**
     * data must not be the list this adapter already holds, because clearing first would leave it
     * empty.
     */
    public void updateData(List<OperateBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the first chosen bean, or null when none is chosen. If the caller's data marks
     * several as chosen, the earliest wins; after a tap exactly one is chosen.
     */
    public OperateBean getChooseBean() {
        for (OperateBean bean : mData) {
            if (bean.isChoose()) {
                return bean;
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public OperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OperateViewHolder(mInflater.inflate(R.layout.item_operate, parent, false));
    }

    @Override
    public void onBindViewHolder(OperateViewHolder holder, int position) {
        final OperateBean bean = mData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether chosen or
        // not.
        holder.ivChoose.setVisibility(bean.isChoose() ? View.VISIBLE : View.INVISIBLE);
        // A fresh listener is set on each bind and captures that position's bean, so a recycled
        // holder acts on its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OperateBean other : mData) {
                    // Identity comparison, so exactly the tapped object ends up chosen even if
                    // another bean equals it.
                    other.setChoose(other == bean);
                }
                // The whole list is redrawn because the previously chosen row may be anywhere.
                notifyDataSetChanged();
                // The listener is optional; the selection changes either way.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class OperateViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final View ivChoose;

        OperateViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_operate_title);
            ivChoose = itemView.findViewById(R.id.iv_operate_choose);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean bean);
    }
}
