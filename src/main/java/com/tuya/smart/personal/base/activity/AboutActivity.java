/*
 * Shows the about menu as a list. AboutPresenter supplies the MenuBean rows and handles taps; this
 * activity only wires the RecyclerView and adapter to it.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;

import unnamed.AboutPresenter;

/**
 * About the app (route about): the app's about menu.
 */
public class AboutActivity extends BaseActivity {
    private AboutPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_menu_list);
        initToolbar();
        setTitle(R.string.menu_title_about);
        setDisplayHomeAsUpEnabled();
        // Created before the adapter, whose click handler and initial data both use it.
        presenter = new AboutPresenter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        MenuListAdapter adapter = new MenuListAdapter(new MenuListAdapter.OnMenuListener() {
            @Override
            public void onItemClick(int position, MenuBean menu) {
                presenter.onMenuItemClick(menu);
            }

            @Override
            public void onItemChecked(MenuBean menu, boolean isChecked) {
            }
        });
        list.setAdapter(adapter);
        // Rows are set once at creation; nothing here reloads them.
        adapter.setData(presenter.getMenus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the base class's own teardown.
        presenter.onDestroy();
    }
}
