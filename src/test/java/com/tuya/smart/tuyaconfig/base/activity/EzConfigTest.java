/*
 * Runs EZ pairing of one simulated plug module from the config page that ConfigFlow opens, under
 * Robolectric with a simulated cloud. startEz puts the phone on Home and powers a module that
 * accepts only the password secret. It then stores the module's address in a system property, taps
 * the fast-blink option and enters the given password. Each test then waits on view states with
 * ConfigFlow.passUntil, covering a join with rename, a failing password with retry, and reopening
 * the page to check the remembered password.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.wifimodule.WifiModule;
import com.tuya.smart.android.device.model.WifiActivator;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.ConfigFlow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * EZ pairing from home's add-device entry: the network and its password, the bind page, the
 * device joining the account, the result page with rename, and the network page opened again with
 * the password filled in; a wrong password ends on the failure page, whose retry goes back to the
 * config page.
 */
@RunWith(RobolectricTestRunner.class)
public class EzConfigTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    private final ConfigFlow flow = new ConfigFlow(cloud);
    /**
     * Assigned by startEz, which every test calls first; tearDown relies on that.
     */
    private WifiModule module;

    @After
    public void tearDown() {
        // Cleared so this module's address does not carry over to later tests.
        System.clearProperty(WifiActivator.EZ_ADDRESS_PROPERTY);
        module.powerOff();
    }

    private DeviceEzConfigActivity startEz(String password) {
        ConfigFlow.phoneOnWifi("Home");
        module = flow.plug("Home", "secret").startEz();
        // Set before the config page opens, so pairing started from it finds this module.
        System.setProperty(WifiActivator.EZ_ADDRESS_PROPERTY, module.getAddress());
        DeviceEzConfigActivity page = flow.openConfigPage("wifi");
        // Confirms the option tapped next is the fast-blink one, the EZ entry.
        assertEquals("Blinks fast", ConfigFlow.texts(page.findViewById(R.id.tv_add_device)).trim());
        page.findViewById(R.id.tv_add_device).performClick();
        flow.enterPassword(page, password);
        return page;
    }

    @Test
    public void aDeviceJoinsInEzModeAndIsRenamedOnTheResultPage() {
        DeviceEzConfigActivity page = startEz("secret");

        // The list view is absent until the result shows, so it is null-checked before the cast.
        flow.passUntil(() -> page.findViewById(R.id.recycler_devs) != null
                && ((RecyclerView) page.findViewById(R.id.recycler_devs)).getAdapter().getItemCount() == 1);
        assertTrue(module.hasJoined());
        // The local device store holds the joined device under the fixture's id with its default
        // name.
        assertEquals("Plug", TuyaUser.getDeviceInstance().getDev("plug1").getName());

        RecyclerView list = page.findViewById(R.id.recycler_devs);
        // Robolectric does not lay views out by itself; measuring and laying out at 720 by 400
        // makes the list create its rows, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        assertEquals("Plug Rename ", ConfigFlow.texts(list.getChildAt(0)));
        list.getChildAt(0).findViewById(R.id.tv_rename_dev).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ConfigFlow.find(dialog.getWindow().getDecorView(), EditText.class).setText("Desk plug");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the cloud's stored record to carry the new name, not only the row on screen.
        flow.passUntil(() -> "Desk plug".equals(cloud.area(DeviceApis.class).getDevice("u1", "plug1").getString("name")));

        page.findViewById(R.id.tv_finish).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWrongPasswordTimesOutOnTheFailurePageAndRetryGoesBackToConfig() {
        DeviceEzConfigActivity page = startEz("wrong");

        // The retry view exists only once the attempt has failed.
        flow.passUntil(() -> page.findViewById(R.id.tv_try_add) != null);
        assertFalse(module.hasJoined());
        page.findViewById(R.id.tv_try_add).performClick();
        ConfigFlow.idle();
        // A hidden config container shows the page has left the failure state for the config step.
        assertEquals(View.GONE, page.findViewById(R.id.fl_config_container).getVisibility());
    }

    @Test
    public void theNetworkPageOpenedAgainAfterAPairingFillsInThatNetworksPassword() {
        DeviceEzConfigActivity page = startEz("secret");
        flow.passUntil(() -> page.findViewById(R.id.recycler_devs) != null);
        page.findViewById(R.id.tv_finish).performClick();

        // as on a phone, the network page's Wi-Fi receiver gets the last network state when it registers
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Reuses the first page's intent so the new instance starts exactly as the first did.
        ActivityController<DeviceEzConfigActivity> again = Robolectric.buildActivity(DeviceEzConfigActivity.class, page.getIntent()).setup();
        again.get().findViewById(R.id.tv_add_device).performClick();
        ConfigFlow.idle();
        // The password field is filled from the earlier successful pairing on Home, not typed in
        // again.
        assertEquals("secret", ((EditText) again.get().findViewById(R.id.et_wifi_pass)).getText().toString());
        // closed, so its presenter leaves the event bus that the class's next test shares
        again.destroy();
    }
}
