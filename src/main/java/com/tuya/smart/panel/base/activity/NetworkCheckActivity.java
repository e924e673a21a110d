package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The network check of a device (the screen of the device-config part's NetworkCheckPresenter,
 * built with that part).
 */
public class NetworkCheckActivity extends BaseActivity {

    public static void StartCheckNetActivity(Context context, String devId) {
        Intent intent = new Intent(context, NetworkCheckActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }
}
