/*
 * Common steps for the pairing tests. phoneOnWifi sets the shadowed Wi-Fi and connectivity
 * services, plug puts a module in range of that network, and openConfigPage publishes one device
 * type and starts its config page from home. The page is then driven by enterPassword and
 * confirmTip. These rely on passUntil, which advances the main looper in steps while the module
 * and the cloud answer, until a condition holds or 30 seconds of real time run out.
 */
package com.tuya.smart.tuyaconfig.base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.ConfigApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.wifimodule.WifiModule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The pairing tests' common steps: the phone on a Wi-Fi network, a Wi-Fi module in range of it,
 * the config page opened from home's add-device entry, and time that passes on the main looper
 * while the module and the cloud answer.
 */
public class ConfigFlow {
    /**
     * The plug's device JSON, handed to the module; its productId p_plug matches the pid of the
     * type that openConfigPage publishes.
     */
    public static final String PLUG = "{devId:'plug1',name:'Plug',productId:'p_plug',dps:{'1':false},schemaMap:{"
            + "'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'}}}";

    private final CloudRule cloud;

    public ConfigFlow(CloudRule cloud) {
        this.cloud = cloud;
    }

    /** The phone's Wi-Fi is on and joined to ssid. */
    public static void phoneOnWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi manager and the connectivity manager are both set, so the app finds the same
        // joined network whichever one it asks.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A plug's module in range of the home network. */
    public WifiModule plug(String ssid, String password) {
        // The module reaches the fake cloud at its server URL, carries the plug's JSON, and is
        // placed in range of the network with these credentials.
        return new WifiModule(cloud.server().getUrl(), JSON.parseObject(PLUG)).inRangeOf(ssid, password);
    }

    /** Home's add-device entry with one device type of the given scheme opens its config page. */
    public DeviceEzConfigActivity openConfigPage(String scheme) {
        // Publishes a single type with the given scheme; with only one type, home's add-device
        // entry opens its config page directly.
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject("{name:'Plug',pid:'p_plug',scheme:'" + scheme + "',display:{"
                + "ezAddBtText:'Blinks fast',ezTip:'Hold reset until it blinks fast',ezHelpUrl:'http://127.0.0.1/ez',"
                + "apAddBtText:'Blinks slowly',apTip:'Hold reset until it blinks slowly',apHelpUrl:'http://127.0.0.1/ap',"
                + "qcAddBtText:'Camera ready',qcTip:'Reset the camera'}}"));
        WhiteHomeActivity home = cloud.openHome("u1");
        home.findViewById(R.id.btn_add_dev).performClick();
        Intent[] started = new Intent[1];
        // A one-element array holds the intent because the lambda can only capture effectively
        // final locals; the wait ends at the first started intent.
        cloud.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        // The page is built from that intent without checking which class it names.
        return Robolectric.buildActivity(DeviceEzConfigActivity.class, started[0]).setup().get();
    }

    /** Enters the password on the network page, goes on, and answers the 2.4 GHz question. */
    public void enterPassword(DeviceEzConfigActivity page, String password) {
        // Runs pending main-thread work first so the network page is ready before the password is
        // typed.
        idle();
        ((EditText) page.findViewById(com.tuya.smart.tuyaconfig.R.id.et_wifi_pass)).setText(password);
        page.findViewById(com.tuya.smart.tuyaconfig.R.id.btn_confirm).performClick();
        // Going on raises the question on the page, which confirmTip waits for and accepts.
        confirmTip(page);
    }

    /** Confirms the question shown on the config page. */
    public void confirmTip(DeviceEzConfigActivity page) {
        passUntil(() -> page.findViewById(com.tuya.smart.tuyaconfig.R.id.ll_message_tip).getVisibility() == View.VISIBLE);
        page.findViewById(com.tuya.smart.tuyaconfig.R.id.tv_message_confirm).performClick();
    }

    /** Lets time pass on the main looper, a fifth of a second at a time, until the condition holds. */
    public void passUntil(BooleanSupplier condition) {
        // The deadline is 30 seconds of real time, while each loop moves the looper clock by 200
        // ms, so the looper time covered depends on how fast the loop runs.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Advances the clock before the first check, so even a condition that already holds
            // costs one 200 ms step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                // A short real-time pause between steps lets work outside the main looper
                // progress; an interrupt ends the wait as a failure.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under the view, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the view's TextViews, depth first. */
    public static String texts(View view) {
        // Any TextView, such as an EditText or a Button, adds its text and a space (even after the
        // last text), and its children are not searched; views of other kinds add nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
