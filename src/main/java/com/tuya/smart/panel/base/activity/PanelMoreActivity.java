/*
 * The "more" menu of a device or group panel. The starters put the mode, ids and name into the
 * intent and start it for REQUEST_PANEL_MORE. onCreate picks the presenter in order: one from the
 * mesh part when a mesh id is present, then a group presenter for a group id above 0, otherwise a
 * device presenter. It also sets the remove button's action and text to match. Rows, control
 * services and the remove button all reach the presenter as action ids, and the presenter ends the
 * screen through exit or finishActivity.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevicePanelMorePresenter;
import unnamed.GroupPanelMorePresenter;
import unnamed.MeshBusiness;
import unnamed.PanelMorePresenter;
import unnamed.ProgressDialogHelper;

/**
 * The "more" menu of a device or group panel (extra_panel_group_id > 0 for a group): its rows, the
 * services that can control the device, and the button that removes the device, leaves a shared
 * one (mode 4) or dismisses the group. The panel gets back a new title or its end.
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView, IPanelMoreExtensionView {
    private PanelMorePresenter presenter;
    private ArrayAdapter<MenuBean> adapter;

    /**
     * Started for a result, so the panel's onActivityResult sees the code and data passed to exit.
     */
    public static void gotPanelMoreActivity(Activity activity, int mode, String devId, String name, String uuid, long groupId) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", mode);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_ble_uuid", uuid);
        intent.putExtra("extra_panel_group_id", groupId);
        ActivityUtils.startActivityForResult(activity, intent, TYRCTSmartPanelActivity.REQUEST_PANEL_MORE,
                ActivityUtils.ANIMATE_FORWARD, false);
    }

    /** The same menu for a mesh sub-device or (groupId > 0) a mesh group, made by the mesh part. */
    public static void gotMeshPanelMoreActivity(Activity activity, int mode, String devId, String name, long groupId, String meshId) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", mode);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_group_id", groupId);
        intent.putExtra("extra_panel_mesh_id", meshId);
        ActivityUtils.startActivityForResult(activity, intent, TYRCTSmartPanelActivity.REQUEST_PANEL_MORE,
                ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_more);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        ListView list = findViewById(R.id.lv_panel_more);
        adapter = new ArrayAdapter<MenuBean>(this, R.layout.item_panel_more, R.id.tv_menu_title, new ArrayList<MenuBean>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                MenuBean menu = getItem(position);
                ((TextView) view.findViewById(R.id.tv_menu_title)).setText(menu.getTitle());
                ((TextView) view.findViewById(R.id.tv_menu_subtitle)).setText(menu.getSubTitle());
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row's tag holds its action id as text; untagged rows do nothing, and a
                // non-numeric tag throws NumberFormatException.
                String tag = adapter.getItem(position).getTag();
                if (tag != null) {
                    presenter.onMenuItemSelected(Integer.parseInt(tag));
                }
            }
        });
        // A missing group id gives -1, which takes the device branch.
        long groupId = getIntent().getLongExtra("extra_panel_group_id", -1);
        int mode = getIntent().getIntExtra("extra_panel_more_panel", -1);
        // Final so the remove listener can capture it; every branch below assigns it exactly once.
        final int removeAction;
        Button remove = findViewById(R.id.btn_panel_more_remove);
        String meshId = getIntent().getStringExtra("extra_panel_mesh_id");
        // With a mesh id, the mesh part builds the presenter, choosing the group or device method
        // by groupId; the cast requires it to return a PanelMorePresenter.
        if (meshId != null) {
            presenter = (PanelMorePresenter) new MeshBusiness().getMoreManager(this).invokeForResult(
                    groupId > 0 ? "getMeshGroupMorePanel" : "getMeshMorePanel", this, getIntent(), this, meshId);
        }
        // Non-null only when the mesh path returned a presenter; if it returned null, the group or
        // device branch below is used instead.
        if (presenter != null) {
            removeAction = groupId > 0 ? R.id.action_group_dismiss : R.id.action_unconnect;
            remove.setText(groupId > 0 ? R.string.group_dismiss : R.string.device_remove);
        } else if (groupId > 0) {
            presenter = new GroupPanelMorePresenter(this, getIntent(), this);
            removeAction = R.id.action_group_dismiss;
            remove.setText(R.string.group_dismiss);
        } else {
            presenter = new DevicePanelMorePresenter(this, getIntent(), this);
            // Mode 4 is a device shared with this user: it can only be left, and it has no factory
            // reset button.
            removeAction = mode == 4 ? R.id.action_remove_share : R.id.action_unconnect;
            remove.setText(mode == 4 ? R.string.device_remove_share : R.string.device_remove);
            if (mode != 4) {
                // The reset button is shown only for a device the user owns outside the mesh path.
                View reset = findViewById(R.id.btn_panel_more_reset);
                reset.setVisibility(View.VISIBLE);
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onMenuItemSelected(R.id.action_resume_factory_reset);
                    }
                });
            }
        }
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMenuItemSelected(removeAction);
            }
        });
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        // Dividers are dropped first so that the adapter is cleared and refilled in a single pass.
        List<MenuBean> rows = new ArrayList<>();
        for (MenuBean item : items) {
            if (!item.isDivider()) {
                rows.add(item);
            }
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    @Override
    public void showAvailableThirdControl(List<ThirdControlBean> controls) {
        ViewGroup group = findViewById(R.id.ll_third_control);
        // The control rows are rebuilt from scratch on each call.
        group.removeAllViews();
        for (final ThirdControlBean control : controls) {
            TextView item = new TextView(this);
            item.setText(control.getControlName());
            item.setCompoundDrawablesWithIntrinsicBounds(control.getResId(), 0, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The control's target is used as an action id, like a menu row's tag.
                    presenter.onMenuItemSelected(control.getTarget());
                }
            });
            group.addView(item);
        }
    }

    @Override
    public void showLoading() {
        ProgressDialogHelper.showResourceMessage(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogHelper.dismiss();
    }

    @Override
    public void exit(int resultCode, Intent data) {
        // The result is set before finish, so the panel receives it.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back skips the default finish; the presenter decides how the screen ends, through exit
        // or finishActivity.
        presenter.exitWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        presenter.onDestroy();
    }
}
