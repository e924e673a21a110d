/*
 * Shows a list of devices in a RecyclerView, one inflated row per entry, each with the device icon
 * loaded from its URL and the device name. Entries are held as Object and cast to DeviceBean when
 * bound, so the list must contain only DeviceBean. Each bind tags the row's views with the bound
 * object. One shared click listener reads that tag back and passes it to the registered
 * OnDeviceItemClick when the info area or the detail button is tapped. setData swaps the whole
 * list and redraws every row.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.global.PicassoManager;

import java.util.List;

public class TasteCenterAdapter extends RecyclerView.Adapter<TasteCenterAdapter.TasteCenterViewHolder> {

    private Context mContext;
    /**
     * Kept as the reference passed in, not copied, so edits the caller makes to the same list show
     * only after a notify call such as the one in setData.
     */
    private List<Object> mDeviceList;

    private OnDeviceItemClick mOnDeviceItemClick;
    /**
     * One listener serves every row and finds the row's data through the clicked view's tag rather
     * than a stored position, so it stays correct after rows are recycled and rebound.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mOnDeviceItemClick) {
                // Clicks on views with other ids are ignored, and with no OnDeviceItemClick
                // registered every click does nothing.
                if (v.getId() == R.id.ll_device_info || v.getId() == R.id.tv_gotodev_detail) {
                    mOnDeviceItemClick.onDeviceClick(v.getTag());
                }
            }
        }
    };

    public TasteCenterAdapter(Context context, List<Object> beans) {
        this.mContext = context;
        this.mDeviceList = beans;
    }

    @Override
    public TasteCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_taste_device_item, parent, false);
        TasteCenterViewHolder holder = new TasteCenterViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TasteCenterViewHolder holder, int position) {
        holder.updateDeviceData(mDeviceList.get(position));
    }

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        this.mOnDeviceItemClick = onDeviceItemClick;
    }
    
    /**
     * Replaces the list reference and redraws all rows at once rather than reporting single-item
     * changes.
     */
    public void setData(List<Object> beans){
        mDeviceList = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    class TasteCenterViewHolder extends RecyclerView.ViewHolder {
        ImageView tvDeviceIcon;
        TextView tvDevice;
        TextView tvDetailBtn;
        LinearLayout llDeviceInfo;

        public TasteCenterViewHolder(View itemView) {
            super(itemView);
            // Icon and name views use ids from the stencil library's R class while the other two
            // use this module's R, so recycler_taste_device_item must contain both sets.
            tvDeviceIcon = (ImageView) itemView.findViewById(com.syteno.stencil.R.id.iv_device_icon);
            tvDevice = (TextView) itemView.findViewById(com.syteno.stencil.R.id.tv_device);
            tvDetailBtn = (TextView) itemView.findViewById(R.id.tv_gotodev_detail);
            llDeviceInfo = (LinearLayout) itemView.findViewById(R.id.ll_device_info);
            // The info area's listener is attached once here, while the detail button's is
            // attached again on every bind in updateDeviceData.
            llDeviceInfo.setOnClickListener(mOnClickListener);
        }

        public void updateDeviceData(Object data) {
            // The cast throws ClassCastException if the list holds anything other than a
            // DeviceBean.
            DeviceBean deviceBean = (DeviceBean) data;
            PicassoManager.getInstance().load(deviceBean.getIconUrl()).into(tvDeviceIcon);
            tvDevice.setText(deviceBean.getName());
            // Every view gets the same object as its tag, so the info area and the detail button
            // both report the same device to the shared listener.
            tvDeviceIcon.setTag(data);
            tvDetailBtn.setTag(data);
            tvDevice.setTag(data);
            llDeviceInfo.setTag(data);
            tvDetailBtn.setOnClickListener(mOnClickListener);
        }
    }

    public interface OnDeviceItemClick {
        void onDeviceClick(Object item);
    }
}
