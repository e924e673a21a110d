/*
 * Exercises the personal tab's scan entry end to end under Robolectric. Each test first seeds the
 * cloud rule where the code needs data, then scan() opens home, switches to the personal tab, taps
 * the "Scan" row and feeds the code to the scanner's camera. The result is read in one of two
 * ways: from the latest dialog, which dialog() waits for and checks, or from the activity the app
 * starts, which ShareTest.started finds. Tests share nothing but the rule field, which JUnit
 * creates anew for each test.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.ConfigApis;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivityTest;
import com.tuya.smart.tuyaconfig.base.activity.ScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The personal tab's scanner with codes the cloud reads: a link, a text it doesn't know, a
 * product's code and a virtual device's code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * The rule serves the cloud calls the app makes and gives waitFor. Every check below uses
     * waitFor, because the app's handling of a scan finishes asynchronously.
     */
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Starts the app on home, and shows the code to the scanner that the personal tab opens. */
    private ScanActivity scan(String code) throws Exception {
        WhiteHomeActivity home = PersonalCenterTest.openHome(cloud);
        PersonalCenterTest.openPersonalTab(home);
        ScanActivity scanner = PersonalCenterTest.open(home, PersonalCenterTest.row(home.findViewById(R.id.rv_personal_menu), "Scan"), ScanActivity.class);
        // The code reaches the scanner as if the camera had read it, so the app's own recognition
        // path runs, not a shortcut.
        DeviceScanBindActivityTest.showToCamera(scanner, code);
        return scanner;
    }

    /** Waits for the app's dialog, and gives its message. */
    private AlertDialog dialog(String message) {
        // The dialog only appears after the asynchronous handling, so this first waits for any
        // dialog. An unrelated dialog on top would fail the cast or the message check.
        cloud.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void aLinkAsksToBeOpenedAndOkOpensIt() throws Exception {
        ScanActivity scanner = scan("https://example.com/manual");
        dialog("Open the link? https://example.com/manual").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts its work to the main looper, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is started from the scanner, so the scanner's shadow holds it, not the
        // application's.
        Intent view = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/manual", view.getDataString());
    }

    @Test
    public void anUnknownTextIsNotRecognised() throws Exception {
        scan("kitchen shelf 3");
        dialog("The code was not recognised");
    }

    @Test
    public void aProductsCodeOpensItsConfigPage() throws Exception {
        // The product type must be published before the scan, because the code's pid query
        // parameter is looked up in the cloud. That same pid is asserted below as the page's
        // extra.
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject("{name:'Plug',pid:'p_plug',scheme:'wifi',display:{ezTip:'Hold reset'}}"));
        scan("https://example.com/qr?pid=p_plug");
        DeviceEzConfigActivity page = ShareTest.started(cloud, DeviceEzConfigActivity.class);
        assertEquals("p_plug", page.getIntent().getStringExtra("intent_data_pid"));
    }

    @Test
    public void aVirtualDevicesCodeAddsItAndOpensItsPanel() throws Exception {
        TasteCenterTest.publishDemoLamp(cloud);
        // The demo lamp published above supplies the product this code names. The scan adds a
        // device to the signed-in account.
        scan("syteNo--addVirtualDev?productId=lamp&token=t1");
        TYRCTSmartPanelActivity panel = ShareTest.started(cloud, TYRCTSmartPanelActivity.class);
        Bundle devInfo = panel.getReactRootView().getAppProperties().getBundle("devInfo");
        assertEquals("Desk lamp", devInfo.getString("name"));
        // The panel's devId must equal that of the first device the cloud now lists for u1, which
        // shows the panel opened the device the scan just added.
        assertEquals(cloud.area(DeviceApis.class).getDevices("u1").get(0).getString("devId"), devInfo.getString("devId"));
    }
}
