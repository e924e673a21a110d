/*
 * Turns HomeItemUiBean items into rows and sends every tap to one OnItemOperateListener; the
 * adapter itself never changes an item. Each ItemViewHolder wires its click listeners once, when
 * it is created. Those listeners read the holder's bean field at click time, and bind replaces
 * that field, so a recycled row always reports the item it shows now. Each row owns its own
 * DeviceListAdapter inside a FlowLayout, which bind refills from the item's sub-items.
 */
package com.tuya.smart.home.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.adapter.FlowAdapter;
import com.syteno.stencil.widget.FlowLayout;
import com.tuya.smart.home.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceListAdapter;
import unnamed.HomeItemDeviceUiBean;
import unnamed.HomeItemUiBean;

/**
 * Rows of the home device list: a device or group with its name, online state and switch, and its
 * quick-control dps (a DeviceListAdapter in a FlowLayout) shown while the row is expanded. Taps go
 * to the listener.
 */
public class HomeDeviceListAdapter extends RecyclerView.Adapter<HomeDeviceListAdapter.ItemViewHolder> {
    private final Context context;
    private final Typeface typeface;
    private final OnItemOperateListener listener;
    private final List<HomeItemUiBean> items = new ArrayList<>();

    public HomeDeviceListAdapter(Context context, Typeface typeface, OnItemOperateListener listener) {
        this.context = context;
        this.typeface = typeface;
        this.listener = listener;
    }

    /**
     * Copies the caller's list, so later changes to it need another setData. notifyDataSetChanged
     * rebinds every visible row, which is how expand and switch changes made elsewhere reach the
     * screen.
     */
    public void setData(List<HomeItemUiBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false because RecyclerView adds the row itself;
        // attaching here would give the view two parents and throw.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * What the user did on a row.
     */
    public interface OnItemOperateListener {
        void onExtendClick(HomeItemUiBean bean);

        void onSwitchClick(HomeItemUiBean bean);

        void onDetailClick(HomeItemUiBean bean);

        void onExpandClick(HomeItemUiBean bean);

        void onSubItemClick(HomeItemDeviceUiBean bean);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView statusView;
        private final ImageView switchView;
        private final View expandView;
        private final View detailView;
        private final FlowLayout dpLayout;
        /**
         * Each holder keeps one sub-adapter across rebinds; bind swaps its data instead of
         * creating a new adapter.
         */
        private final DeviceListAdapter dpAdapter;
        /**
         * The item this holder last bound, null until the first bind. It is a mutable field
         * because the listeners set up in the constructor must see whatever item the holder is
         * showing when the tap happens.
         */
        private HomeItemUiBean bean;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_device_status);
            switchView = (ImageView) itemView.findViewById(R.id.iv_device_switch);
            expandView = itemView.findViewById(R.id.iv_device_expand);
            detailView = itemView.findViewById(R.id.iv_device_detail);
            dpLayout = (FlowLayout) itemView.findViewById(R.id.fl_device_dps);
            // The typeface may be null (DeviceListFragment passes null when no font file exists)
            // and is handed on as it is.
            dpAdapter = new DeviceListAdapter(context, typeface);
            dpLayout.setAdapter(dpAdapter);
            dpAdapter.setOnItemClickListener(new FlowAdapter.OnSceneItemClickListener() {
                @Override
                public void onItemClick(View v, Object object) {
                    // The FlowAdapter returns an Object, which is cast here. This only works
                    // because bind fills the sub-adapter with getDeviceUiBeanList().
                    listener.onSubItemClick((HomeItemDeviceUiBean) object);
                }
            });
            // A tap on the row body goes to onExtendClick. The switch, detail and expand icons
            // have their own click listeners, so taps on them are handled there and do not reach
            // the row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onExtendClick(bean);
                }
            });
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSwitchClick(bean);
                }
            });
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDetailClick(bean);
                }
            });
            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onExpandClick(bean);
                }
            });
        }

        /**
         * Sets every view on each call, including the ones it hides, because a recycled holder
         * still shows the previous item's state.
         */
        void bind(HomeItemUiBean item) {
            bean = item;
            nameView.setText(item.getTitle());
            statusView.setText(item.isOnline() ? R.string.home_device_online : R.string.home_device_offline);
            // Switch status: 0 no switch, 1 on, 2 off, -1 offline.
            switchView.setVisibility(item.getSwitchStatus() == 0 ? View.GONE : View.VISIBLE);
            // Only status 1 shows the on drawable and the selected state; 2 and -1 both show off,
            // so an offline device looks the same as one that is switched off.
            switchView.setSelected(item.getSwitchStatus() == 1);
            switchView.setImageResource(item.getSwitchStatus() == 1 ? R.drawable.home_switch_on : R.drawable.home_switch_off);
            List<HomeItemDeviceUiBean> subItems = item.getDeviceUiBeanList();
            // A null sub-item list hides the expand icon; an empty but non-null list still shows
            // it.
            expandView.setVisibility(subItems == null ? View.GONE : View.VISIBLE);
            expandView.setSelected(item.isShowAllSubItems());
            // The strip shows only when there are sub-items and the item is marked expanded. The
            // expand icon's selected state follows the same flag.
            dpLayout.setVisibility(subItems != null && item.isShowAllSubItems() ? View.VISIBLE : View.GONE);
            // An empty list replaces null so the sub-adapter drops the items of the row this
            // holder showed before.
            dpAdapter.updateData(subItems == null ? new ArrayList<HomeItemDeviceUiBean>() : subItems);
        }
    }
}
