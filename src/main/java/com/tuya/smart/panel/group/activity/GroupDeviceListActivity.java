package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.base.activity.BaseActivity;

/**
 * Picks the devices of a group (the panel part's screen, built with that part). startEdit opens it
 * on an existing group, startAdd on a new group of a device's product.
 */
public class GroupDeviceListActivity extends BaseActivity {

    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        context.startActivity(intent);
    }
}
