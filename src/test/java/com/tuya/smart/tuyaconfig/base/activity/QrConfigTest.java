/*
 * Runs QR pairing: with the phone on "Home", the config page in QR mode takes the password and
 * shows a QR code. The simulated module reads that bitmap as a device's camera would, and after
 * the confirm the page lists one device and the module reports joining. The module is only placed
 * in range, never started in EZ or AP mode, so no address property is needed.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.syteno.stencil.testing.CloudRule;
import com.syteno.wifimodule.WifiModule;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.ConfigFlow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * QR pairing: the network and its password drawn as a QR code, which the device's camera reads;
 * the device joins the account.
 */
@RunWith(RobolectricTestRunner.class)
public class QrConfigTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    private final ConfigFlow flow = new ConfigFlow(cloud);
    private WifiModule module;

    @After
    public void tearDown() {
        module.powerOff();
    }

    @Test
    public void theDeviceReadsTheCodeAndJoins() throws Exception {
        ConfigFlow.phoneOnWifi("Home");
        // Only placed in range; QR pairing needs neither EZ nor AP mode, so tearDown has no
        // property to clear.
        module = flow.plug("Home", "secret");
        DeviceEzConfigActivity page = flow.openConfigPage("qc");
        page.findViewById(R.id.tv_add_device).performClick();
        flow.enterPassword(page, "secret");

        flow.passUntil(() -> page.findViewById(R.id.iv_qrcode) != null);
        ImageView code = page.findViewById(R.id.iv_qrcode);
        // The page must display the code as a BitmapDrawable for this cast to hold; the module
        // decodes the same bitmap the user would see.
        module.readCode(((BitmapDrawable) code.getDrawable()).getBitmap());
        page.findViewById(R.id.btn_confirm).performClick();

        flow.passUntil(() -> page.findViewById(R.id.recycler_devs) != null
                && ((RecyclerView) page.findViewById(R.id.recycler_devs)).getAdapter().getItemCount() == 1);
        assertTrue(module.hasJoined());
    }
}
