/*
 * Lists a device's information as title and subtitle rows. The two static starters put the device
 * id and a device type into the intent: 0 for a plain device, or 1 together with a mesh id.
 * DeviceInfoPresenter, given this activity as both context and view, is asked once to loadDevInfo
 * and answers with rows through updateData.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceInfoPresenter;

/**
 * What is known of a device (intent_devid): its id, network, addresses, time zone and signal.
 */
public class DevInfoActivity extends BaseActivity implements IDevInfoView {
    private DeviceInfoPresenter presenter;
    private ArrayAdapter<MenuBean> adapter;

    public static void gotoDevInfoActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra("intent_devid", devId);
        // Type 0 marks a plain device, while the mesh starter below uses 1.
        intent.putExtra("intent_devtype", 0);
        ActivityUtils.startActivity(activity, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /** A mesh sub-device's information, read through the mesh part's model. */
    public static void gotoMeshDevInfoActivity(Activity activity, String devId, String meshId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra("intent_devid", devId);
        intent.putExtra("intent_devtype", 1);
        intent.putExtra("intent_meshid", meshId);
        ActivityUtils.startActivity(activity, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_info);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_equipment_information);
        // ArrayAdapter would otherwise fill tv_menu_title with toString; the override writes the
        // bean's title over it and fills the subtitle as well.
        adapter = new ArrayAdapter<MenuBean>(this, R.layout.item_panel_more, R.id.tv_menu_title, new ArrayList<MenuBean>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.tv_menu_title)).setText(getItem(position).getTitle());
                ((TextView) view.findViewById(R.id.tv_menu_subtitle)).setText(getItem(position).getSubTitle());
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_dev_info)).setAdapter(adapter);
        // Created only after the adapter exists, because its answer lands in updateData, which
        // uses the adapter.
        presenter = new DeviceInfoPresenter(this, this);
        presenter.loadDevInfo();
    }

    @Override
    public void updateData(List<MenuBean> menuBeans) {
        // The list is cleared and refilled, and divider entries are dropped because this list
        // draws plain rows only.
        adapter.clear();
        for (MenuBean menu : menuBeans) {
            if (!menu.isDivider()) {
                adapter.add(menu);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        presenter.onDestroy();
    }
}
