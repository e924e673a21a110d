/*
 * Shows one plain text row per device with the device's name. setData copies the given list into
 * the adapter's own list and redraws every row.
 */
package com.tuya.smart.bluemesh.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the devices a group change failed for.
 */
public class MeshGroupAddFailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<BlueMeshSubDevBean> data = new ArrayList<>();

    public MeshGroupAddFailListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole contents. Because the list is copied, later changes to the caller's list
     * show only after another setData. Passing null makes addAll throw.
     */
    public void setData(List<BlueMeshSubDevBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(activity);
        // The padding is in raw pixels, 16 above and below, with none at the sides.
        name.setPadding(0, 16, 0, 16);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView;
        // the row needs no fields of its own.
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
