package com.tuya.smart.panel.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

/**
 * Picks the devices of a group (the panel part's screen, built with that part). startEdit opens it
 * on an existing group, with the extra GroupDeviceListPresenter reads.
 */
public class GroupDeviceListActivity extends BaseActivity {

    public static void startEdit(Activity activity, long groupId) {
        Intent intent = new Intent(activity, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        ActivityUtils.startActivity(activity, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }
}
