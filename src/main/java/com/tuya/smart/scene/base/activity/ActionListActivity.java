/*
 * Shows a list of MenuBean entries that a subclass-supplied presenter fills through updateList;
 * tapping an entry passes it to the presenter's openOperateList, the toolbar done button calls
 * submit, and destruction is forwarded to the presenter.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

import unnamed.FuncListPresenter2;

public abstract class ActionListActivity extends BaseActivity implements IFuncListView{

    private ListView mFunList;
    private MenuListAdapter mAdapter;

    private FuncListPresenter2 mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_list);
        initToolbar();
        initMenu();
        // The view and adapter must exist before the presenter is created and loadData runs, since
        // loading may call updateList, which uses mAdapter.
        initView();
        mPresenter = initPresenter();
        mPresenter.loadData();
    }

    protected void initView(){
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new MenuListAdapter(this, data);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current data, which each updateList call
                // replaces.
                mPresenter.openOperateList(ActionListActivity.this, mAdapter.getItem(position));
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener reads mPresenter only when clicked, which is after onCreate has
                // assigned it.
                mPresenter.submit();
                return true;
            }
        });
    }


    @Override
    public void updateList(ArrayList<MenuBean> data) {
        // Replaces the whole list rather than appending to it, then redraws.
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Called once per onCreate; the returned presenter is kept and receives loadData, item clicks,
     * submit and onDestroy.
     */
    protected abstract FuncListPresenter2 initPresenter();
}
