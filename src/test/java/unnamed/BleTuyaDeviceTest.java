/*
 * Drives a bound Bluetooth plug end to end through Robolectric. setUp links the plug, marks its
 * cloud record as a React Native panel with ui plug_1.0, and writes a main.jsbundle file under the
 * storage path for that ui. It then opens home and replays the intent from tapping the single row
 * into a live panel activity. Each test works through the panel's TYRCTPanelManager native module:
 * one sends a data point and follows it to the plug, the JS emit and the cloud; the others open
 * the "more" screen to rename, remove, upgrade or factory reset. tearDown destroys the panel
 * before powering the plug off.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.syteno.cloud.BleApis;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.BleSteps;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.RNPanelTest;
import com.tuya.smart.panel.alarm.AlarmTest;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A linked Bluetooth plug's panel, opened from home: its data points, and its "more" screen. */
@RunWith(RobolectricTestRunner.class)
public class BleTuyaDeviceTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    /**
     * Steps helper bound to the cloud rule; its plug field is the simulated device the assertions
     * read back.
     */
    private BleSteps ble;
    private WhiteHomeActivity home;
    private ActivityController<TYRCTSmartPanelActivity> controller;
    private TYRCTSmartPanelActivity panel;

    @Before
    public void setUp() throws Exception {
        ble = new BleSteps(cloud);
        ble.boundEarlier();
        // The ui value 'plug_1.0' here and the directory name on the next line must change
        // together, or the panel finds no bundle for this device.
        cloud.area(DeviceApis.class).getDevice(BleSteps.UID, "bleplug").putAll(JSON.parseObject("{uiType:'RN',rnFind:true,ui:'plug_1.0',uiConfig:{}}"));
        File dir = new File(TYRCTFileUtil.RNUIStoragePath("plug_1.0"));
        dir.mkdirs();
        // The bundle is written and closed before home opens, so it is already on disk when the
        // row tap starts the panel.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.jsbundle"))) {
            out.write("panel".getBytes());
        }
        home = ble.home();
        // Home must list exactly one online row, because the tap below always picks row 0.
        cloud.waitFor(() -> BleSteps.homeRows(home).equals(Collections.singletonList("Smart plug Online")));
        BleSteps.rows(home.findViewById(R.id.rv_device_list)).get(0).performClick();
        // Robolectric records the started intent but does not launch it, so the panel activity is
        // built from that intent here.
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup();
        panel = controller.get();
    }

    @After
    public void tearDown() {
        // The panel is torn down while the plug is still powered.
        controller.destroy();
        ble.powerOff();
    }

    @Test
    public void thePanelSendsADataPointAndTheDeviceReportReachesThePanelAndTheCloud() {
        // The map {"1": true} becomes one data point command; the two NONE arguments are the
        // callbacks passed from RNPanelTest.
        TYRCTPanelManager manager = (TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager");
        WritableMap command = Arguments.createMap();
        command.putBoolean("1", true);
        manager.putDpData(command, RNPanelTest.NONE, RNPanelTest.NONE);

        ReactContext js = panel.getReactInstanceManager().getCurrentReactContext();
        // The JS emit is waited for first, so by the time the plug's dp is read the command has
        // gone out and the report has come back.
        ble.waitWithClock(() -> RNPanelTest.lastCall(js, "emit") != null);
        // Boolean true for dp 1 reaches the plug as the single byte 1.
        assertArrayEquals(new byte[]{1}, ble.plug.getDp(1));
        List<Object> event = RNPanelTest.lastCall(js, "emit");
        // In the recorded emit call, argument 2 is the event name and argument 3 the payload map,
        // whose toString is {1=true}.
        assertEquals("dpDataChange", event.get(2));
        assertEquals("{1=true}", event.get(3).toString());
        // The cloud copy is waited for on its own, since it can land after the panel's event.
        cloud.waitFor(() -> Boolean.TRUE.equals(cloud.area(DeviceApis.class).getDps(BleSteps.UID, "bleplug").get("1")));
    }

    @Test
    public void theMoreScreenRenamesAndRemovesTheDevice() {
        ((TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager")).showDeviceMenu();
        // AlarmTest.start builds the activity that showDeviceMenu started from the panel.
        PanelMoreActivity more = AlarmTest.start(panel, PanelMoreActivity.class);
        ListView rows = more.findViewById(R.id.lv_panel_more);
        PanelMoreTest.click(rows, more.getString(R.string.rename_device));
        PanelMoreTest.enterInDialog("Desk plug");
        // The new name is checked on the cloud's device record, not on screen.
        cloud.waitFor(() -> "Desk plug".equals(cloud.area(DeviceApis.class).getDevice(BleSteps.UID, "bleplug").getString("name")));

        // Removal asks for confirmation first; the positive button below accepts it.
        more.findViewById(R.id.btn_panel_more_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a Bluetooth device's removal is acknowledged before the panel closes
        cloud.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && more.getString(R.string.device_has_unbinded).equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second positive click, on the acknowledgement dialog, is what closes the more
        // screen.
        cloud.waitFor(more::isFinishing);
        assertNull(cloud.area(DeviceApis.class).getDevice(BleSteps.UID, "bleplug"));
        // Unbinding has to reach both the plug and home's list, which ends up empty.
        ble.waitWithClock(() -> !ble.plug.isBound() && BleSteps.homeRows(home).isEmpty());
        assertTrue(more.isFinishing());
    }

    @Test
    public void theMoreScreenUpgradesTheFirmwareAndTheDeviceRelinksWhileThePanelIsOpen() throws Exception {
        // The image is 320 bytes of 0x5A with its first two bytes set to 1.
        byte[] image = new byte[320];
        Arrays.fill(image, (byte) 0x5A);
        image[0] = 1;
        image[1] = 1;
        // The description "Faster switching" is published with version 1.1, and the update dialog
        // below is recognised by showing it as its message.
        cloud.area(BleApis.class).publishFirmware(BleSteps.PID, "1.1", "Faster switching", image);
        ((TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager")).showDeviceMenu();
        PanelMoreActivity more = AlarmTest.start(panel, PanelMoreActivity.class);
        PanelMoreTest.click(more.findViewById(R.id.lv_panel_more), more.getString(R.string.check_update));
        cloud.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Faster switching".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the update opens a progress dialog; the test waits for its status view to
        // exist before keeping a reference to it.
        ble.waitWithClock(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_upgrade_status) != null);
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_upgrade_status);

        // The status text is polled until it reads the success string.
        ble.waitWithClock(() -> more.getString(R.string.firmware_upgrade_success).equals(status.getText().toString()));
        // After the upgrade the plug reports the published version 1.1.
        assertEquals("1.1", ble.plug.getVersion());
        // Once upgraded, the plug must link again: the home row is back online, the plug is
        // connected, and BLEPresenter reports a link for "bleplug".
        ble.waitWithClock(() -> BleSteps.homeRows(home).equals(Collections.singletonList("Smart plug Online")) && ble.plug.isConnected()
                && BLEPresenter.getInstance().isLinkConnected("bleplug"));
    }

    @Test
    public void theMoreScreenFactoryResetsTheDevice() {
        ((TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager")).showDeviceMenu();
        PanelMoreActivity more = AlarmTest.start(panel, PanelMoreActivity.class);
        more.findViewById(R.id.btn_panel_more_reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Factory reset success is shown only as a toast, so the latest toast text is what the
        // test waits on.
        ble.waitWithClock(() -> more.getString(R.string.ty_control_panel_factory_reset_succ).equals(ShadowToast.getTextOfLatestToast()));
        // A reset also deletes the cloud record, just as removal does.
        assertNull(cloud.area(DeviceApis.class).getDevice(BleSteps.UID, "bleplug"));
        ble.waitWithClock(() -> !ble.plug.isBound() && BleSteps.homeRows(home).isEmpty());
    }
}
