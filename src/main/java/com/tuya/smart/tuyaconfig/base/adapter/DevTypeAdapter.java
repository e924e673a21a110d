/*
 * Backs a list widget with device types, each row showing a DeviceTypeBeanWrapper's icon and name.
 * setData replaces the adapter's own list and asks for a redraw. getView reuses recycled rows and
 * hides the divider line under the final row only.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.global.PicassoManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewFinder;

public class DevTypeAdapter extends BaseAdapter {
    private static final String TAG = "SharedReceivedAdapter";
    private final Context mContext;

    private final LayoutInflater mInflater;

    public DevTypeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    private List<DeviceTypeBeanWrapper> mDataList = new ArrayList<>();

    /**
     * Copies into the adapter's own list, so later changes to the argument list do not reach the
     * adapter; a null argument throws from addAll.
     */
    public void setData(List<DeviceTypeBeanWrapper> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. Otherwise every field below is
        // overwritten, so nothing from a previous row remains.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_dev_type, parent, false);
        }
        ImageView icon = (ImageView) ViewFinder.find(convertView, R.id.iv_device_type_icon);
        TextView name = (TextView) ViewFinder.find(convertView, R.id.tv_device_type);
        View line = ViewFinder.find(convertView, R.id.line);
        DeviceTypeBeanWrapper wrapper = mDataList.get(position);
        PicassoManager.getInstance().load(wrapper.getIconUrl()).into(icon);
        name.setText(wrapper.getName());
        // With three items, position 2 gives 3 == 2 + 1, so the last row's divider is GONE while
        // rows 0 and 1 keep it VISIBLE.
        line.setVisibility(mDataList.size() == position + 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }


}
