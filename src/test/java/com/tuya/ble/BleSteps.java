/*
 * Shared fixture for the Bluetooth tests. The constructor registers the plug's product and uuid
 * with the CloudRule's server and readies Robolectric's Bluetooth adapter, feature flag and
 * permissions. The methods bind the plug earlier, open home, walk to the add screen, and read rows
 * from lists. Each wait goes through CloudRule, and rows(...) lays out views itself. Build one per
 * test only after the rule has started, since the constructor writes to its server.
 */
package com.tuya.ble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.bledevice.BleDevice;
import com.syteno.cloud.BleApis;
import com.syteno.cloud.ConfigApis;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.ble.activity.BLEDeviceConfigActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A phone with Bluetooth LE on, a plug its maker registered with the cloud, and the steps the
 * tests share: home, the add-Bluetooth-device screen, the rows a list shows.
 */
public class BleSteps {
    public static final String UID = "u1";
    public static final String UUID = "0123456789abcdef";
    public static final String PID = "plugpid1";
    public static final String AUTH_KEY = "a12231e98423790fa70c83313aaf2de8";
    /**
     * Two data points, a boolean and a value. The tests reuse this schema for every product they
     * add.
     */
    public static final String SCHEMA = "{'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{}'},"
            + "'2':{id:'2',name:'Level',mode:'rw',schemaType:'value',property:'{}'}}";

    public final CloudRule cloud;
    /**
     * Not powered on here, so each test decides whether and when the plug advertises.
     */
    public final BleDevice plug = new BleDevice("DC:23:4D:00:00:01", UUID, PID, AUTH_KEY);

    public BleSteps(CloudRule cloud) {
        this.cloud = cloud;
        // Registers the product under PID, then makes the uuid with its auth key on the server.
        cloud.area(BleApis.class).addProduct(PID, "Smart plug", JSON.parseObject(SCHEMA));
        cloud.area(BleApis.class).make(UUID, AUTH_KEY, PID);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Robolectric reports no BLE feature and grants no permissions by default, so both are set
        // before any screen opens.
        shadowOf(StencilApp.context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(StencilApp.context).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The plug as a device the account bound earlier, with the local key the cloud gave it. */
    public void boundEarlier() {
        // Stores an account device with isOnline false. Tests expect home to show it Online only
        // once the app reaches the powered plug.
        JSONObject device = JSON.parseObject("{devId:'bleplug',name:'Smart plug',productId:'" + PID + "',uuid:'" + UUID
                + "',localKey:'k1k2k3abcdefabcd',ability:5,verSw:'1.0',isOnline:false,time:1,dps:{'1':false},schemaMap:" + SCHEMA + "}");
        cloud.area(DeviceApis.class).putDevice(UID, device);
        // The plug is bound with k1k2k3, the first six characters of this record's localKey.
        plug.boundWith("k1k2k3").powerOn();
    }

    /** CloudRule's waitWithClock in 50 ms steps. */
    public void waitWithClock(BooleanSupplier condition) {
        cloud.waitWithClock(condition, Duration.ofMillis(50));
    }

    /** Powers the plug off, so the next test in this process finds no link left from this one. */
    public void powerOff() {
        plug.powerOff();
        // Runs what is queued on the main looper right away, so nothing this plug posted is still
        // pending when the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public WhiteHomeActivity home() {
        return cloud.openHome(UID);
    }

    /** The add screen: home's add-device entry with the one Bluetooth type, its tip page, its config page's add button. */
    public BLEDeviceConfigActivity addScreen(WhiteHomeActivity home) {
        // Published before the tap, so the add-device entry has a Bluetooth type to open.
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject("{name:'Smart plug',pid:'" + PID + "',scheme:'ble',display:{ezTip:'Power it on'}}"));
        home.findViewById(com.tuya.smart.home.R.id.btn_add_dev).performClick();
        // Home's next start follows a cloud reply, so it is waited for. The tip and config pages
        // start their next screen during the click, so their intents are read directly.
        EzTipActivity tip = Robolectric.buildActivity(EzTipActivity.class, next(home)).setup().get();
        tip.findViewById(com.tuya.smart.tuyaconfig.R.id.btn_confirm).performClick();
        DeviceEzConfigActivity config = Robolectric.buildActivity(DeviceEzConfigActivity.class, shadowOf(tip).getNextStartedActivity()).setup().get();
        config.findViewById(com.tuya.smart.tuyaconfig.R.id.tv_add_device).performClick();
        return Robolectric.buildActivity(BLEDeviceConfigActivity.class, shadowOf(config).getNextStartedActivity()).setup().get();
    }

    private Intent next(WhiteHomeActivity home) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value is kept in the array
        // rather than read twice.
        cloud.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Home's rows: each device's name and status. */
    public static List<String> homeRows(WhiteHomeActivity home) {
        List<String> rows = new ArrayList<>();
        for (View row : rows(home.findViewById(com.tuya.smart.home.R.id.rv_device_list))) {
            // For example, a row reads "Smart plug Online".
            rows.add(((TextView) row.findViewById(com.tuya.smart.home.R.id.tv_device_name)).getText() + " "
                    + ((TextView) row.findViewById(com.tuya.smart.home.R.id.tv_device_status)).getText());
        }
        return rows;
    }

    /** The add screen's rows: the devices waiting to be added. */
    public static List<String> addRows(BLEDeviceConfigActivity screen) {
        List<String> rows = new ArrayList<>();
        for (View row : rows(screen.findViewById(com.tuya.blelib.R.id.rv_ble_scan))) {
            // Each add-screen row is itself a TextView.
            rows.add(((TextView) row).getText().toString());
        }
        return rows;
    }

    /** A list's row views after a layout pass. */
    public static List<View> rows(RecyclerView list) {
        View root = list.getRootView();
        // Measuring the root, not the list, gives the list the size its parents assign inside a
        // 720 by 1280 window. RecyclerView creates row views only in this pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<View> rows = new ArrayList<>();
        // A list that is not VISIBLE yields no rows, so a wait for given rows never matches a
        // hidden list. Only rows laid out within the window are returned.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
