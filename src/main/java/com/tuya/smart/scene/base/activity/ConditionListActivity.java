/*
 * Base screen for choosing a condition type, built on the device condition list with its own
 * layout and title; subclasses provide the presenter. Tapping the device entry opens
 * SceneConditionDeviceListActivity and passes on any device id list this screen was started with.
 */
package com.tuya.smart.scene.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IConditionListView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

import unnamed.ConditionListPresenter;

public abstract class ConditionListActivity extends DevConditionListActivity implements IConditionListView {
    /**
     * Page name returned by getPageName here; the concrete subclasses override that with their
     * own.
     */
    private static final String TAG = "ConditionListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_condition_list;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.fl_dev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConditionListActivity.this, SceneConditionDeviceListActivity.class);
                // Device ids are copied onward only when present and non-empty, so the next screen
                // gets no extra at all rather than an empty list.
                ArrayList<String> devIds = getIntent().getStringArrayListExtra("intent_devids");
                if (devIds != null && devIds.size() > 0) {
                    intent.putStringArrayListExtra("intent_devids", devIds);
                }
                ActivityUtils.startActivity(ConditionListActivity.this, intent, 0, true);
            }
        });
    }

    private void setTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_smart_scene_select_condition);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected abstract ConditionListPresenter initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
