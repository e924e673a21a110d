package com.tuya.smart.tuyaconfig.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.wifimodule.WifiModule;
import com.tuya.smart.android.device.model.WifiActivator;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.ConfigFlow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The older single-page EZ pairing and multi-device EZ pairing. Nothing in the app starts either
 * page (WifiConfigPresenter, which opens DeviceBindActivity, has no host), so after the app's start
 * each test opens the page with the intent WifiConfigPresenter builds. A wrong password ends the
 * single page with the hand-off to AP mode (1016), the multi page on its failure page, whose retry
 * pairs the same network again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindActivityTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    private final ConfigFlow flow = new ConfigFlow(cloud);
    private WifiModule plug;
    private WifiModule lamp;

    @After
    public void tearDown() {
        System.clearProperty(WifiActivator.EZ_ADDRESS_PROPERTY);
        plug.powerOff();
        if (lamp != null) {
            lamp.powerOff();
        }
    }

    private <T extends Activity> T open(Class<T> page, String ezAddress, String password) {
        System.setProperty(WifiActivator.EZ_ADDRESS_PROPERTY, ezAddress);
        cloud.openHome("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("config_ssid", "Home")
                .putExtra("config_password", password).putExtra("config_mode", 1);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void aDeviceJoinsOnTheSinglePageAfterItsProgressBar() {
        ConfigFlow.phoneOnWifi("Home");
        plug = flow.plug("Home", "secret").startEz();
        DeviceBindActivity page = open(DeviceBindActivity.class, plug.getAddress(), "secret");

        flow.passUntil(() -> page.findViewById(R.id.ll_ec_connecting).getVisibility() == View.VISIBLE);
        flow.passUntil(() -> page.findViewById(R.id.tv_ec_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_ec_connecting).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.tv_ec_result)).getText().toString().startsWith("Plug was added in "));
        assertEquals("Plug", cloud.area(DeviceApis.class).getDevice("u1", "plug1").getString("name"));
        page.findViewById(R.id.tv_finish).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void multiEzListsEveryDeviceThatJoins() {
        ConfigFlow.phoneOnWifi("Home");
        plug = flow.plug("Home", "secret").startEz();
        lamp = new WifiModule(cloud.server().getUrl(), JSON.parseObject(ConfigFlow.PLUG.replace("plug", "lamp")
                .replace("Plug", "Lamp"))).inRangeOf("Home", "secret").startEz();
        MultiEZConifgActivity page = open(MultiEZConifgActivity.class, plug.getAddress() + "," + lamp.getAddress(), "secret");

        flow.passUntil(() -> page.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE
                && ((RecyclerView) page.findViewById(R.id.recycler_devs)).getAdapter().getItemCount() == 2);
        assertEquals("2 device(s) added", ((TextView) page.findViewById(R.id.tv_add_success_number)).getText().toString());
        assertTrue(lamp.hasJoined());
    }

    @Test
    public void aWrongPasswordEndsEzPairingAtTheTimeOut() {
        ConfigFlow.phoneOnWifi("Home");
        plug = flow.plug("Home", "secret").startEz();
        DeviceBindActivity single = open(DeviceBindActivity.class, plug.getAddress(), "wrong");
        flow.passUntil(() -> single.findViewById(R.id.ll_ec_connecting).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertTrue(single.isFinishing());
        assertEquals(1016, shadowOf(single).getResultCode());
        assertTrue(shadowOf(single).getResultIntent().getBooleanExtra("from_ez_failure", false));

        MultiEZConifgActivity multi = Robolectric.buildActivity(MultiEZConifgActivity.class, single.getIntent()).setup().get();
        flow.passUntil(() -> multi.findViewById(R.id.ll_ec_connecting).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        Intent failed = shadowOf(multi).getNextStartedActivity();
        assertEquals(EZFailedActivity.class.getName(), failed.getComponent().getClassName());
        EZFailedActivity failure = Robolectric.buildActivity(EZFailedActivity.class, failed).setup().get();
        failure.findViewById(R.id.tv_try_add).performClick();
        Intent retry = shadowOf(failure).getNextStartedActivity();
        assertEquals(MultiEZConifgActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("wrong", retry.getStringExtra("config_password"));
    }
}
