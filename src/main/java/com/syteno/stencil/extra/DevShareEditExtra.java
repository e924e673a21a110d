/*
 * Starts the share-edit screen found by route, passing the device id, the mode and a flag under
 * fixed string keys that the screen must read under the same names.
 */
package com.syteno.stencil.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.StencilRouter;
import com.syteno.stencil.utils.ActivityUtils;

import unnamed.ActionRouter;

/**
 * Opens the members a device is shared with (route dev_share_edit); mode "dev" for a device.
 */
public class DevShareEditExtra {
    public static void gotoDevShareEditActivity(Context context, String devId, String mode) {
        Intent intent = new Intent(context, ActionRouter.getInstance().getActivityClass(StencilRouter.ACTIVITY_DEV_SHARE_EDIT));
        intent.putExtra("intent_devid", devId);
        intent.putExtra("intent_mode", mode);
        intent.putExtra("not finish before activity", true);
        // The cast means context must be an Activity; any other Context throws ClassCastException
        // here.
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }
}
