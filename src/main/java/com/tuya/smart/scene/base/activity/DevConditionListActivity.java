/*
 * Base screen listing the functions a device condition can use. It builds an empty list adapter
 * and lets the subclass supply the presenter. It asks that presenter to load data and receives the
 * results through updateList. Clicking an item hands the chosen MenuBean back to the presenter,
 * which opens the matching operation page. The presenter is released in onDestroy.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

import unnamed.ConditionListPresenter2;

/**
 * 设备条件的功能选择列表，由子类提供 presenter
 */
public abstract class DevConditionListActivity extends BaseActivity implements IFuncListView {

    private ListView mFunList;
    private MenuListAdapter mAdapter;
    private ConditionListPresenter2 mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initToolbar();
        initMenu();
        initView();
        // Created after initView, so the click listener and updateList find the adapter ready;
        // loadTaskData runs only once the presenter exists.
        mPresenter = initPresenter();
        mPresenter.loadTaskData();
    }

    /**
     * Subclasses may override this to use another layout, which must still contain the
     * lv_func_list ListView.
     */
    protected int getLayoutId() {
        return R.layout.activity_function_list;
    }

    protected void initView() {
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new MenuListAdapter(this, data);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.openOperatePage(DevConditionListActivity.this, mAdapter.getItem(position));
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
    }


    @Override
    public void updateList(ArrayList<MenuBean> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    protected abstract ConditionListPresenter2 initPresenter();
}
