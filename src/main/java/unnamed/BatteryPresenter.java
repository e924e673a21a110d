/*
 * Exposes battery-related controls on top of an Android activity. It registers a battery-change
 * broadcast receiver on request, holds a partial wake lock while asked to stay awake, and caches
 * the latest BatteryEventModel delivered through the SDK event bus. The constructor subscribes to
 * the bus, and onDestroy undoes all three, so onDestroy must be called once the activity is done.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.reactnative.receiver.BatteryReceiver;
import com.syteno.stencil.event.BatteryChangedEvent;
import com.syteno.stencil.event.type.BatteryEventModel;

public class BatteryPresenter extends BasePresenter implements BatteryChangedEvent {

    protected final Activity activity;
    protected final Context context;
    private PowerManager.WakeLock wakeLock;
    private BatteryReceiver batteryReceiver;
    private BatteryEventModel batteryEvent;

    public BatteryPresenter(Activity activity) {
        this.context = activity;
        this.activity = activity;
        // Starts with an empty model so getBatteryEvent does not return null before the first bus
        // event arrives.
        batteryEvent = new BatteryEventModel();
        TuyaSmartSdk.getEventBus().register(this);
    }

    public void registerReceiver(String receiver) {
        // Only the key "receiver_battery" is recognised, and any other or null key does nothing.
        // The null check keeps a second call from registering a duplicate receiver.
        if (TextUtils.equals(receiver, "receiver_battery") && batteryReceiver == null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            batteryReceiver = new BatteryReceiver();
            activity.registerReceiver(batteryReceiver, intentFilter);
        }
    }

    public void unregisterReceiver(String receiver) {
        // The activity only unregisters a receiver it registered itself, since Android throws for
        // receivers it does not know.
        if (TextUtils.equals(receiver, "receiver_battery") && batteryReceiver != null) {
            activity.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    public BatteryEventModel getBatteryEvent() {
        return batteryEvent;
    }

    public void setKeepAwake(boolean enable) {
        if (enable) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    private void acquireWakeLock() {
        // A partial wake lock keeps the CPU running while the screen may turn off. It is acquired
        // once per held instance, so the single release below balances it.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK,
                    "PostLocationService");
            if (wakeLock != null) wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver("receiver_battery");
        releaseWakeLock();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(BatteryEventModel batteryEventModel) {
        this.batteryEvent = batteryEventModel;
    }
}
