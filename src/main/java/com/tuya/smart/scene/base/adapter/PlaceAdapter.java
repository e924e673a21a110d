/*
 * Binds a list of place beans to rows that show the city and a choice mark, and turns a tap on a
 * row into a callback with that row's bean. The caller sets the list and the listener. The adapter
 * reads the list on every bind and every count, so the list must match what the RecyclerView was
 * last told.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities to choose from, the chosen one marked; a tap tells the listener.
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Starts empty, so the count is zero until setData is called.
     */
    private List<PlaceFacadeBean> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public PlaceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<PlaceFacadeBean> data) {
        // Holds the caller's list itself, not a copy, and nothing here redraws the rows; they
        // change only after the adapter is notified.
        mData = data;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceViewHolder(mInflater.inflate(R.layout.item_operate, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        // Each bind replaces the row's click handler, so a tap always reports the bean last bound
        // to that row.
        final PlaceFacadeBean bean = mData.get(position);
        holder.tvCity.setText(bean.getCity());
        // INVISIBLE rather than GONE keeps the mark's space, so chosen and unchosen rows line up.
        holder.ivChoose.setVisibility(bean.isChoose() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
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

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCity;
        final View ivChoose;

        PlaceViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tv_operate_title);
            ivChoose = itemView.findViewById(R.id.iv_operate_choose);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PlaceFacadeBean bean);
    }
}
