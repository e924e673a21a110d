/*
 * Shows a multiple-choice list of GroupDeviceBean rows and leaves the logic to
 * GroupDeviceListPresenter. Taps go to toggleChecked, and toolbar menu items go to
 * onActionSelected. The activity owns the devices list and hands that same list out through
 * getDeviceList, so the presenter can read and change the rows the adapter draws and then call
 * refreshList. updateDeviceList replaces the rows wholesale, loadStart and loadFinish show and
 * hide a progress dialog, and onDestroy passes the end on to the presenter.
 */
package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupDeviceListPresenter;
import unnamed.ProgressDialogHelper;

/**
 * Picks the devices of a group: startEdit on an existing group (extra_group_id), startAdd on a new
 * group of a device's product (extra_product_id, that device checked). A tap checks or unchecks a
 * device; Done saves.
 */
public class GroupDeviceListActivity extends BaseActivity implements IGroupDeviceListView {
    private GroupDeviceListPresenter presenter;
    /**
     * The adapter's backing list. It is final and refilled in place, because the ArrayAdapter
     * keeps this same reference.
     */
    private final List<GroupDeviceBean> devices = new ArrayList<>();
    private ArrayAdapter<GroupDeviceBean> adapter;

    /**
     * Opens the list for an existing group; the id travels as a long under extra_group_id.
     */
    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    /**
     * Opens the list to build a new group from a product id and the device it starts from.
     */
    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_device_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.group_create);
        // getView replaces the default text, which would be the item's toString, with the device
        // name, and sets the check mark from the bean. The checked state therefore lives in the
        // beans, not in the ListView's own choice state.
        adapter = new ArrayAdapter<GroupDeviceBean>(this, android.R.layout.simple_list_item_multiple_choice, devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getDeviceBean().getName());
                view.setChecked(getItem(position).isChecked());
                return view;
            }
        };
        ListView list = findViewById(R.id.lv_group_devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes devices directly because the adapter shows that list
                // unfiltered and with no header rows.
                presenter.toggleChecked(devices.get(position));
            }
        });
        setMenu(R.menu.group_device_list, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return presenter.onActionSelected(item.getItemId());
            }
        });
        // Taps and menu clicks can only reach presenter after onCreate returns, so assigning it
        // last is enough for the listeners above.
        presenter = new GroupDeviceListPresenter(this, this);
    }

    @Override
    public void loadStart() {
        // Shows the loading string in a progress dialog; loadFinish dismisses it.
        ProgressDialogHelper.showResourceMessage(this, R.string.loading);
    }

    @Override
    public void loadFinish() {
        ProgressDialogHelper.dismiss();
    }

    @Override
    public void updateDeviceList(List<GroupDeviceBean> list) {
        // Clears and refills the adapter's own list rather than swapping in the caller's, so the
        // adapter sees the new rows.
        devices.clear();
        devices.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        // Redraws after changes made to beans already in the list, such as a toggled check.
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<GroupDeviceBean> getDeviceList() {
        // Returns the live list, not a copy: changes the caller makes show up on the next
        // refreshList.
        return devices;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
