/*
 * Starts the scan screen found by route, passing source under the key extra_source_from, which the
 * scan screen must read under the same name. The launch uses the forward animation and does not
 * wait for a result.
 */
package com.syteno.stencil.extra;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.StencilRouter;
import com.syteno.stencil.utils.ActivityUtils;

import unnamed.ActionRouter;

/**
 * Opens the code scanner (route scan); source tells the scanner who asked ("4" the device type list).
 */
public class ScanExtra {
    public static void gotoScanActivity(Activity activity, String source) {
        Intent intent = new Intent(activity, ActionRouter.getInstance().getActivityClass(StencilRouter.ACTIVITY_SCAN));
        intent.putExtra("extra_source_from", source);
        ActivityUtils.startActivity(activity, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }
}
