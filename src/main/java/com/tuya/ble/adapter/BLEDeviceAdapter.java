/*
 * Shows BLEConfigDevBean rows in a RecyclerView. updateData replaces the adapter's own copy of the
 * list and rebinds everything. onBindViewHolder shows each device's name, or its address when
 * there is none. A tap on a row hands that bean to the OnDeviceItemClick listener, if one is set.
 */
package com.tuya.ble.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.blelib.R;

import java.util.ArrayList;
import java.util.List;

/** The devices waiting to be added, one row each; a tap on a row adds that device. */
public class BLEDeviceAdapter extends RecyclerView.Adapter<BLEDeviceAdapter.ViewHolder> {

    public interface OnDeviceItemClick {
        void onDeviceClick(BLEConfigDevBean devBean);
    }

    private final LayoutInflater inflater;
    private final List<BLEConfigDevBean> devices = new ArrayList<>();
    private OnDeviceItemClick onDeviceItemClick;

    public BLEDeviceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void updateData(List<BLEConfigDevBean> beans) {
        // The beans are copied into this adapter's list, so later changes to the caller's list
        // don't appear until the next updateData; null clears the rows.
        devices.clear();
        if (beans != null) {
            devices.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        this.onDeviceItemClick = onDeviceItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.ble_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BLEConfigDevBean bean = devices.get(position);
        holder.name.setText(bean.getDeviceName() != null ? bean.getDeviceName() : bean.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after binding still receives
                // taps; with none set, taps do nothing.
                if (onDeviceItemClick != null) {
                    onDeviceItemClick.onDeviceClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_ble_device_name);
        }
    }
}
