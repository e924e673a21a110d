/*
 * Shows the steps of a device network check and their results. NetworkCheckPresenter is built last
 * in onCreate from the intent, after the list and button exist. It pushes rows through
 * setCheckData and the running state through setUIAndAnimation, and the try-again button reaches
 * it as a menu item id.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkCheckPresenter;

/**
 * The network check of a device (extra devId): each step with its running or result icon, its
 * result and tip; "try again" runs the check anew once it has ended.
 */
public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView {
    private NetworkCheckPresenter presenter;
    private ArrayAdapter<NetworkCheckBean> adapter;

    public static void StartCheckNetActivity(Context context, String devId) {
        Intent intent = new Intent(context, NetworkCheckActivity.class);
        // The presenter receives this intent, so the extra name "devId" must match what it reads.
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_check);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_device_network_check_immediately);
        adapter = new ArrayAdapter<NetworkCheckBean>(this, R.layout.item_panel_more, R.id.tv_menu_title, new ArrayList<NetworkCheckBean>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                NetworkCheckBean item = getItem(position);
                TextView name = view.findViewById(R.id.tv_menu_title);
                // A non-empty tip adds a second line under the step name; an empty or null tip
                // shows the name alone.
                name.setText(TextUtils.isEmpty(item.getCheckTips()) ? item.getCheckName() : item.getCheckName() + "\n" + item.getCheckTips());
                // A non-zero resId takes precedence; otherwise resBackId is used, and if both are
                // 0 the row has no icon.
                name.setCompoundDrawablesWithIntrinsicBounds(item.getResId() != 0 ? item.getResId() : item.getResBackId(), 0, 0, 0);
                ((TextView) view.findViewById(R.id.tv_menu_subtitle)).setText(item.getResultCheckName());
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_network_check)).setAdapter(adapter);
        findViewById(R.id.btn_check_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMenuItemSelected(R.id.btn_check_again);
            }
        });
        // Building the presenter after the listener is set is enough, because the listener only
        // runs on a tap, after onCreate.
        presenter = new NetworkCheckPresenter(this, getIntent(), this);
    }

    @Override
    public void setCheckData(List<NetworkCheckBean> items, boolean finished) {
        adapter.clear();
        // Each call replaces every row, so the presenter always sends the full list of steps.
        adapter.addAll(items);
    }

    @Override
    public void setUIAndAnimation(boolean checking, boolean healthy) {
        // The button is disabled while a check runs, so a new check can only start after the
        // current one has ended.
        findViewById(R.id.btn_check_again).setEnabled(!checking);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        presenter.onDestroy();
    }
}
