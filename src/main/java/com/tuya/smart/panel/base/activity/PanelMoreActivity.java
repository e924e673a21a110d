package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

/**
 * The "more" menu of a device or group panel (the panel part's screen; its menu comes with that
 * part). gotPanelMoreActivity opens it with the extras PanelMorePresenter reads.
 */
public class PanelMoreActivity extends BaseActivity {

    public static void gotPanelMoreActivity(Activity activity, int mode, String devId, String name, String uuid, long groupId) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", mode);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_ble_uuid", uuid);
        intent.putExtra("extra_panel_group_id", groupId);
        ActivityUtils.startActivity(activity, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }
}
