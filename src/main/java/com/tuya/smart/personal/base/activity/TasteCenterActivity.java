/*
 * Lists the demo devices. The adapter starts empty, TasteCenterPresenter fills it through
 * updateDeviceList and brackets the load with loadStart and loadFinish, and a device tap goes back
 * to the presenter.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.TasteCenterAdapter;
import com.tuya.smart.personal.base.view.ITasteCenterView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressDialogHelper;
import unnamed.TasteCenterPresenter;

/**
 * The experience centre (route "experience"): the cloud's demo devices; a tap opens one's panel.
 */
public class TasteCenterActivity extends BaseActivity implements ITasteCenterView {
    private TasteCenterAdapter adapter;
    private TasteCenterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_menu_list);
        initToolbar();
        setTitle(R.string.experience_center);
        setDisplayHomeAsUpEnabled();
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starting with an empty list lets the RecyclerView attach before any data arrives.
        adapter = new TasteCenterAdapter(this, new ArrayList<Object>());
        list.setAdapter(adapter);
        presenter = new TasteCenterPresenter(this, this);
        // The listener reads the presenter field only when a tap happens; it is set here, once the
        // presenter exists.
        adapter.setOnDeviceItemClick(new TasteCenterAdapter.OnDeviceItemClick() {
            @Override
            public void onDeviceClick(Object item) {
                presenter.onItemClick(item);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void loadStart() {
        // The helper is static, so loadFinish can dismiss the dialog without keeping a reference
        // to it.
        ProgressDialogHelper.showProgress(this, null);
    }

    @Override
    public void loadFinish() {
        ProgressDialogHelper.dismiss();
    }

    @Override
    public void updateDeviceList(List<Object> devices) {
        adapter.setData(devices);
    }
}
