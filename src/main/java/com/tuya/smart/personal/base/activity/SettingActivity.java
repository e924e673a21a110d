/*
 * Shows the settings menu. Its rows come from SettingPresenter through updateItems, and every tap
 * and switch change goes back to that presenter. The floating-window row is not among the
 * presenter's rows. updateItems appends it, and launcherPanelChecked saves its state and starts or
 * stops FloatWindowService. Overlay-permission results reach the presenter from onActivityResult.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.launcher.FloatWindowService;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.model.ISettingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SettingPresenter;

/**
 * The app's settings: sound, push, clearing the cache, the language (outside the ONLINE
 * environment) and the floating window, whose switch home reads at its start
 * (conf_is_launcher_panel_open).
 */
public class SettingActivity extends BaseActivity implements ISettingView {
    private SettingPresenter presenter;
    private MenuListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_menu_list);
        initToolbar();
        setTitle(R.string.personal_setting);
        setDisplayHomeAsUpEnabled();
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set up before the presenter is created, since updateItems writes to it.
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuListener() {
            @Override
            public void onItemClick(int position, MenuBean menu) {
                presenter.onSettingItemClick(menu);
            }

            @Override
            public void onItemChecked(MenuBean menu, boolean isChecked) {
                presenter.onSettingItemChecked(menu, isChecked);
            }
        });
        list.setAdapter(adapter);
        presenter = new SettingPresenter(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleDrawOverlayResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateItems(List<MenuBean> menus) {
        // The presenter's list is copied, so appending the extra row never changes it.
        List<MenuBean> rows = new ArrayList<>(menus);
        MenuBean widget = new MenuBean();
        widget.setTitle(getString(R.string.personal_floating_window));
        widget.setTag("start_othersetting_widget_tool");
        // The switch shows on only when the saved choice is on and the overlay permission is
        // granted now. For example, a saved true with the permission revoked gives switchMode 2,
        // off.
        boolean open = PreferencesGlobalUtil.getBoolean("conf_is_launcher_panel_open")
                && Settings.canDrawOverlays(this);
        widget.setSwitchMode(open ? 1 : 2);
        rows.add(widget);
        adapter.setData(rows);
    }

    @Override
    public void launcherPanelChecked(boolean checked) {
        // The choice is saved before the permission check, so it is kept even when the service
        // cannot start yet.
        PreferencesGlobalUtil.set("conf_is_launcher_panel_open", checked);
        Intent service = new Intent(this, FloatWindowService.class);
        if (!checked) {
            stopService(service);
        } else if (CheckPermissionUtils.requestDrawOverLays(this)) {
            startService(service);
        }
    }
}
