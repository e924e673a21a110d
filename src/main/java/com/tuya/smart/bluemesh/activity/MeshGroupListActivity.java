/*
 * Screen that shows a mesh group's members and its candidates for MeshGroupDevicePresenter. The
 * starters put product, device, mesh and vendor ids in the intent; startEdit adds the group id and
 * name, which startAdd leaves out. The presenter works out both lists and pushes them through
 * updateAddDeviceList. Each row tap sends its list type and device back, and Save and Back are
 * handed to the presenter as well.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.List;

import unnamed.MeshGroupDevicePresenter;

/**
 * Creates a mesh group from devices of one category, or edits one: the members (tap to take one
 * out), the devices that can join (tap to put one in), and Save.
 */
public class MeshGroupListActivity extends BaseActivity implements IMeshGroupDeviceListView {
    private MeshGroupDevicePresenter presenter;
    private LinearLayout members;
    private LinearLayout candidates;

    /**
     * Same keys as startEdit, without the group id and name.
     */
    public static void startAdd(Context context, String productId, String devId, String meshId, String pcc) {
        Intent intent = new Intent(context, MeshGroupListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        intent.putExtra("extra_mesh_id", meshId);
        intent.putExtra("extra_vendor_id", pcc);
        context.startActivity(intent);
    }

    public static void startEdit(Context context, String productId, String devId, String meshId, long groupId, String name, String pcc) {
        Intent intent = new Intent(context, MeshGroupListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        intent.putExtra("extra_mesh_id", meshId);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_group_name", name);
        intent.putExtra("extra_vendor_id", pcc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_group_list);
        initToolbar();
        members = (LinearLayout) findViewById(R.id.ll_mesh_group_members);
        candidates = (LinearLayout) findViewById(R.id.ll_mesh_group_candidates);
        findViewById(R.id.btn_mesh_group_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.save();
            }
        });
        // Created last, after both lists are found.
        presenter = new MeshGroupDevicePresenter(this, this);
    }

    /**
     * No progress is shown while loading.
     */
    @Override
    public void loadStart() {
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Both lists are rebuilt in full on every update.
     */
    @Override
    public void updateAddDeviceList(List<BlueMeshSubDevBean> selected, List<BlueMeshSubDevBean> candidateList) {
        // Type 1 marks a member row and 2 a candidate; onDeviceAction receives that value.
        fill(members, selected, 1);
        fill(candidates, candidateList, 2);
    }

    /**
     * Neither list may be null, since the loop would throw NullPointerException.
     */
    private void fill(LinearLayout list, List<BlueMeshSubDevBean> devices, final int type) {
        list.removeAllViews();
        for (final BlueMeshSubDevBean device : devices) {
            TextView row = new TextView(this);
            row.setPadding(0, 24, 0, 24);
            row.setText(device.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onDeviceAction(type, device);
                }
            });
            list.addView(row);
        }
    }

    /**
     * super isn't called, so Back leaves the page only if the presenter closes it, as through
     * finishActivity.
     */
    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        presenter.onDestroy();
    }
}
