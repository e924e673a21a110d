/*
 * Drives the single-page and multi-device EZ pairing screens under Robolectric, against a
 * simulated cloud and simulated Wi-Fi modules. Each test first powers one or two modules in EZ
 * mode and stores their addresses in a system property keyed by WifiActivator's constant. It then
 * opens the screen from home by a message link and steps the flow with ConfigFlow until a view
 * reaches an expected state. The single-page test builds each started activity by hand and passes
 * the bind page's result back to the Wi-Fi page itself. tearDown clears the property and powers
 * off each module a test created.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.wifimodule.WifiModule;
import com.tuya.smart.android.device.model.WifiActivator;
import com.tuya.smart.home.HomeTest;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.personal.MessageTest;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.ConfigFlow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The older single-page EZ pairing and multi-device EZ pairing, each opened by its route from a
 * message's link in the message centre: the Wi-Fi page hands the phone's network to the single
 * page with its progress bar; the multi page's link carries the network, and lists a device it
 * reached even when a later send fails. A wrong password ends the single page on its failure, from
 * which the Wi-Fi page pairs again, and the multi page on its failure page, whose retry pairs the
 * same network again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindActivityTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    /**
     * Built with the rule declared above; field initializers run in order, so cloud is already
     * assigned here.
     */
    private final ConfigFlow flow = new ConfigFlow(cloud);
    /**
     * Assigned by every test, so tearDown powers it off without a null check.
     */
    private WifiModule plug;
    /**
     * Only the two-module test sets this; in the other tests it stays null, hence the check in
     * tearDown.
     */
    private WifiModule lamp;
    /**
     * Kept from openLink so a test can later switch home's tabs and read its device rows.
     */
    private WhiteHomeActivity home;

    @After
    public void tearDown() {
        // Cleared so a module address set by one test cannot reach the next test in the same JVM.
        System.clearProperty(WifiActivator.EZ_ADDRESS_PROPERTY);
        plug.powerOff();
        if (lamp != null) {
            lamp.powerOff();
        }
    }

    /** Signed in as u1, opens the screen by a message's link from home. */
    private <T extends Activity> T openLink(Class<T> page, String ezAddress, String link) {
        // Set before home opens so that pairing started from the link finds the module; the multi
        // tests pass several addresses joined by commas.
        System.setProperty(WifiActivator.EZ_ADDRESS_PROPERTY, ezAddress);
        home = cloud.openHome("u1");
        // Follows the link from the home screen and returns the started activity of the requested
        // class.
        return MessageTest.openLink(cloud, home, link, page);
    }

    /** Enters the password on the Wi-Fi page, goes on past its hotspot and 2.4 GHz questions; returns the single page. */
    private static DeviceBindActivity bind(WifiConfigActivity wifi, String password) {
        // The SSID shown must be the one ConfigFlow.phoneOnWifi set, so the password below is sent
        // for Home.
        assertEquals("Home", ((TextView) wifi.findViewById(R.id.tv_wifi_ssid)).getText().toString());
        ((EditText) wifi.findViewById(R.id.et_wifi_pass)).setText(password);
        wifi.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConfigFlow.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ConfigFlow.idle();
        // Robolectric only records the started intent, so the bind page is built from it; each
        // call consumes one recorded intent.
        return Robolectric.buildActivity(DeviceBindActivity.class, shadowOf(wifi).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aWrongPasswordEndsOnTheFailureAndTheRightOneThenAddsTheDevice() {
        ConfigFlow.phoneOnWifi("Home");
        // Copies the plug fixture's JSON with its names changed to Kettle, so the result text and
        // the home row below can be matched on that name.
        plug = new WifiModule(cloud.server().getUrl(), JSON.parseObject(ConfigFlow.PLUG.replace("plug", "kettle")
                .replace("Plug", "Kettle"))).inRangeOf("Home", "secret").startEz();
        WifiConfigActivity wifi = openLink(WifiConfigActivity.class, plug.getAddress(), "syteNo://wifi_config");
        // The module accepts only secret, so this attempt cannot join.
        DeviceBindActivity failed = bind(wifi, "wrong");
        flow.passUntil(() -> failed.findViewById(R.id.ll_ec_connecting).getVisibility() == View.VISIBLE);
        // Advances the main looper's clock 101 seconds at once, so the bind page stops waiting and
        // shows its failure without real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertEquals("The device was not added", ((TextView) failed.findViewById(R.id.tv_ec_result)).getText().toString());
        assertTrue(cloud.area(DeviceApis.class).getDevices("u1").isEmpty());
        failed.findViewById(R.id.tv_finish).performClick();
        // Robolectric does not return results between activities on its own; this hands the bind
        // page's result code and data to the Wi-Fi page, which has to stay open to pair again.
        shadowOf(wifi).receiveResult(failed.getIntent(), shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());
        assertFalse(wifi.isFinishing());

        // Second attempt on the same Wi-Fi page, now with the password the module accepts.
        DeviceBindActivity page = bind(wifi, "secret");
        flow.passUntil(() -> page.findViewById(R.id.ll_ec_connecting).getVisibility() == View.VISIBLE);
        flow.passUntil(() -> page.findViewById(R.id.tv_ec_result).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) page.findViewById(R.id.tv_ec_result)).getText().toString().startsWith("Kettle was added in "));
        // After a success the Wi-Fi page finishes, unlike after the failure above.
        assertTrue(wifi.isFinishing());
        page.findViewById(R.id.tv_finish).performClick();
        assertTrue(page.isFinishing());
        // waitFor polls until the devices tab's rows include the kettle added for u1.
        home.findViewById(R.id.tv_tab_devices).performClick();
        cloud.waitFor(() -> HomeTest.rowTexts(home).toString().contains("Kettle"));
    }

    @Test
    public void multiEzListsEveryDeviceThatJoins() {
        ConfigFlow.phoneOnWifi("Home");
        plug = flow.plug("Home", "secret").startEz();
        lamp = new WifiModule(cloud.server().getUrl(), JSON.parseObject(ConfigFlow.PLUG.replace("plug", "lamp")
                .replace("Plug", "Lamp"))).inRangeOf("Home", "secret").startEz();
        // Both module addresses go into the property, while the SSID and password travel as query
        // parameters of the link.
        MultiEZConifgActivity page = openLink(MultiEZConifgActivity.class, plug.getAddress() + "," + lamp.getAddress(),
                "syteNo://multi_ez_config?config_ssid=Home&config_password=secret");

        // Passes only once the share view shows and the list holds both modules.
        flow.passUntil(() -> page.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE
                && ((RecyclerView) page.findViewById(R.id.recycler_devs)).getAdapter().getItemCount() == 2);
        assertEquals("2 device(s) added", ((TextView) page.findViewById(R.id.tv_add_success_number)).getText().toString());
        assertTrue(lamp.hasJoined());
    }

    @Test
    public void multiEzListsADeviceThatJoinedBeforeSendingTheNetworkFailed() {
        ConfigFlow.phoneOnWifi("Home");
        plug = flow.plug("Home", "secret").startEz();
        // after the plug, an address on the same host that no send can reach (port 0)
        MultiEZConifgActivity page = openLink(MultiEZConifgActivity.class, plug.getAddress() + "," + plug.getAddress().replaceAll("\\d+$", "0"),
                "syteNo://multi_ez_config?config_ssid=Home&config_password=secret");

        // The second address is the plug's with its trailing digits set to 0, so a port of 50123
        // becomes 0; a count of 1 shows the joined plug is still listed after that send fails.
        flow.passUntil(() -> page.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE
                && ((RecyclerView) page.findViewById(R.id.recycler_devs)).getAdapter().getItemCount() == 1);
        assertEquals("1 device(s) added", ((TextView) page.findViewById(R.id.tv_add_success_number)).getText().toString());
    }

    @Test
    public void aWrongPasswordEndsMultiEzPairingOnItsFailurePage() {
        ConfigFlow.phoneOnWifi("Home");
        plug = flow.plug("Home", "secret").startEz();
        MultiEZConifgActivity multi = openLink(MultiEZConifgActivity.class, plug.getAddress(),
                "syteNo://multi_ez_config?config_ssid=Home&config_password=wrong");
        // The connecting panel must show before the clock jump, so that the jump ends an attempt
        // already under way.
        flow.passUntil(() -> multi.findViewById(R.id.ll_ec_connecting).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        // The multi page opens a separate failure page; Robolectric records its intent, which is
        // then built by hand.
        Intent failed = shadowOf(multi).getNextStartedActivity();
        assertEquals(EZFailedActivity.class.getName(), failed.getComponent().getClassName());
        EZFailedActivity failure = Robolectric.buildActivity(EZFailedActivity.class, failed).setup().get();
        failure.findViewById(R.id.tv_try_add).performClick();
        Intent retry = shadowOf(failure).getNextStartedActivity();
        assertEquals(MultiEZConifgActivity.class.getName(), retry.getComponent().getClassName());
        // The retry intent carries the same password extra, so the retried multi page pairs that
        // network again.
        assertEquals("wrong", retry.getStringExtra("config_password"));
    }
}
