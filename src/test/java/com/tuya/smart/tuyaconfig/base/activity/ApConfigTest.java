/*
 * Drives AP pairing end to end: a simulated Wi-Fi module opens its hotspot, the config page is
 * moved off its default mode through the toolbar menu, the password is entered and the tip
 * confirmed, then the phone is moved onto the module's hotspot before the last confirm. The
 * module's address reaches the activator through a system property, so it is set after the module
 * starts and before the page opens. tearDown clears that property and powers the module off. The
 * test passes when the page lists one device, the module reports joining and the cloud holds the
 * device under u1.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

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
import org.robolectric.RobolectricTestRunner;

/**
 * AP pairing: the page switched to the other mode, the network and its password, the phone joins
 * the device's hotspot, the device joins the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ApConfigTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    /**
     * Built at field initialisation from the same rule instance, so the flow and the test share
     * one cloud.
     */
    private final ConfigFlow flow = new ConfigFlow(cloud);
    private WifiModule module;

    @After
    public void tearDown() {
        System.clearProperty(WifiActivator.AP_ADDRESS_PROPERTY);
        module.powerOff();
    }

    @Test
    public void aDeviceJoinsThroughItsHotspot() {
        ConfigFlow.phoneOnWifi("Home");
        module = flow.plug("Home", "secret").startAp();
        System.setProperty(WifiActivator.AP_ADDRESS_PROPERTY, module.getAddress());
        DeviceEzConfigActivity page = flow.openConfigPage("wifi");
        // Switching modes is what changes the device hint: the unswitched page shows "Blinks fast"
        // (see EzConfigTest), this one "Blinks slowly".
        page.getToolBar().getMenu().performIdentifierAction(R.id.action_other_mode, 0);
        assertEquals("Blinks slowly", ConfigFlow.texts(page.findViewById(R.id.tv_add_device)).trim());
        page.findViewById(R.id.tv_add_device).performClick();
        flow.enterPassword(page, "secret");
        flow.confirmTip(page);

        // passUntil tests this condition repeatedly, so it must allow for the container not
        // existing yet; the null check comes before reading its texts.
        flow.passUntil(() -> page.findViewById(R.id.fl_config_container) != null
                && ConfigFlow.texts(page.findViewById(R.id.fl_config_container)).contains("hotspot"));
        // The phone moves to the module's hotspot only after the page asks for it; the confirm
        // click that follows then pairs over that hotspot.
        ConfigFlow.phoneOnWifi(module.getHotspotSsid());
        page.findViewById(R.id.btn_confirm).performClick();

        flow.passUntil(() -> page.findViewById(R.id.recycler_devs) != null
                && ((RecyclerView) page.findViewById(R.id.recycler_devs)).getAdapter().getItemCount() == 1);
        assertTrue(module.hasJoined());
        assertEquals("Plug", cloud.area(DeviceApis.class).getDevice("u1", "plug1").getString("name"));
    }
}
