/*
 * Turns each battery broadcast it receives into a percentage and posts it as a BatteryEventModel.
 */
package com.tuya.smart.panel.reactnative.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.BatteryEventModel;

/**
 * Hears the phone's battery changes and posts the level on the app's event bus.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The level is scaled to a percentage with integer division; for example, level 45 on
        // scale 50 gives 45 * 100 / 50 = 90. The scale defaults to 100 when the extra is absent.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        EventSender.send(new BatteryEventModel(level));
    }
}
