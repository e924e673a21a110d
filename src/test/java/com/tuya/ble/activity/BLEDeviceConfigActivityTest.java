/*
 * Exercises the add-Bluetooth-device screen end to end. Each test builds a BleSteps on the fresh
 * server, opens home, walks to the add screen, and then waits on its scan list, its dialogs and
 * home's rows. The server holds what pairing wrote to the account, while BleDevice objects appear
 * and disappear as the radios being scanned.
 */
package com.tuya.ble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.bledevice.BleDevice;
import com.syteno.cloud.BleApis;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.ble.BleSteps;
import com.tuya.blelib.R;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The add-Bluetooth-device screen, opened from home through the router. */
@RunWith(RobolectricTestRunner.class)
public class BLEDeviceConfigActivityTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    private BleSteps ble;

    @Before
    public void setUp() {
        // JUnit runs the rule's before() ahead of @Before, so the server exists when BleSteps
        // writes to it.
        ble = new BleSteps(cloud);
    }

    @Test
    public void theScanListsADeviceWaitingToBeAddedUnderItsProductName() {
        // Powered on before the screen opens, so the first scan can find it.
        ble.plug.powerOn();
        BLEDeviceConfigActivity screen = ble.addScreen(ble.home());

        cloud.waitFor(() -> BleSteps.addRows(screen).equals(Collections.singletonList("Smart plug")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_ble_explanation).getVisibility());
    }

    @Test
    public void tappingTheDevicePairsItAndItJoinsTheAccountAndHome() {
        ble.plug.powerOn();
        WhiteHomeActivity home = ble.home();
        BLEDeviceConfigActivity screen = ble.addScreen(home);
        cloud.waitFor(() -> BleSteps.addRows(screen).equals(Collections.singletonList("Smart plug")));

        BleSteps.rows(screen.findViewById(R.id.rv_ble_scan)).get(0).performClick();

        // Both the type and isShowing are checked, so the wait ends only when an AlertDialog is
        // actually on screen.
        cloud.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Smart plug has been added.", ((TextView) added.findViewById(android.R.id.message)).getText().toString());
        assertTrue(ble.plug.isBound());
        // A device paired here is stored under "ble" plus its uuid, here ble0123456789abcdef.
        assertEquals(5, cloud.area(DeviceApis.class).getDevice(BleSteps.UID, "ble" + BleSteps.UUID).getIntValue("ability"));
        // The same home, not reopened, is expected to turn its list to the new plug Online.
        cloud.waitFor(() -> BleSteps.homeRows(home).equals(Collections.singletonList("Smart plug Online")));
    }

    @Test
    public void afterAFailedPairingAnotherDeviceIsAddedAndTheAppStartsAgainListingBoth() {
        // The plug is bound in the account and then powered off, so it stays a home row but does
        // not advertise.
        ble.boundEarlier();
        ble.powerOff();
        // A second device with the plug's PID but a uuid the server never made. It is the only one
        // advertising, so the "Smart plug" row is this device, and pairing it fails.
        BleDevice fake = new BleDevice("DC:23:4D:00:00:02", "fedcba9876543210", BleSteps.PID, "00000000000000000000000000000000").powerOn();
        WhiteHomeActivity home = ble.home();
        BLEDeviceConfigActivity screen = ble.addScreen(home);
        cloud.waitFor(() -> BleSteps.addRows(screen).equals(Collections.singletonList("Smart plug")));
        BleSteps.rows(screen.findViewById(R.id.rv_ble_scan)).get(0).performClick();
        cloud.waitFor(() -> "Smart plug could not be added. Keep it close and try again.".equals(message()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Powered off so it drops out of later scans.
        fake.powerOff();

        cloud.area(BleApis.class).addProduct("lamppid1", "Desk lamp", JSON.parseObject(BleSteps.SCHEMA));
        cloud.area(BleApis.class).make("0011223344556677", BleSteps.AUTH_KEY, "lamppid1");
        BleDevice lamp = new BleDevice("DC:23:4D:00:00:03", "0011223344556677", "lamppid1", BleSteps.AUTH_KEY).powerOn();
        // The lamp only shows once the screen scans again, which is paced by delays, so the clock
        // runs in 50 ms steps.
        ble.waitWithClock(() -> BleSteps.addRows(screen).contains("Desk lamp"));
        // Rows are indexed by name, since the list may hold other rows in any order.
        BleSteps.rows(screen.findViewById(R.id.rv_ble_scan)).get(BleSteps.addRows(screen).indexOf("Desk lamp")).performClick();
        cloud.waitFor(() -> "Desk lamp has been added.".equals(message()));

        // A new home built from the launcher stands for the app starting again.
        WhiteHomeActivity again = cloud.openHome(BleSteps.UID);
        // Compared as sets, since row order is not asserted. The plug bound earlier is off, while
        // the lamp is still powered.
        cloud.waitFor(() -> new HashSet<>(BleSteps.homeRows(again)).equals(new HashSet<>(Arrays.asList("Smart plug Offline", "Desk lamp Online"))));
        lamp.powerOff();
    }

    @Test
    public void withBluetoothOffTheScreenAsksToTurnItOn() {
        // Turned off before the screen opens. Nothing is waited for afterwards, so the tip must
        // already show at setup.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BLEDeviceConfigActivity screen = ble.addScreen(ble.home());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_ble_tip).getVisibility());
        assertEquals("Bluetooth is off", ((TextView) screen.findViewById(R.id.tv_ble_tip)).getText().toString());
    }

    /**
     * Returns the text of the latest dialog's message view, or null when there is no dialog or it
     * has no message view.
     */
    private static String message() {
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
