/*
 * Drives a device panel's more menu, which the native module's showDeviceMenu opens. Rename,
 * device information, firmware upgrade and removal are each checked against DeviceApis in
 * CloudRule. The two rows under ll_third_control are checked to open BrowserActivity. Menu rows
 * are found by title text, dialogs by ShadowDialog's latest dialog, and new screens by
 * AlarmTest.start. The order of clicks therefore matters, because every check reads whichever
 * dialog or activity came last.
 */
package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.panel.RNPanelTest;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.tuya.smart.panel.alarm.AlarmTest.start;

/**
 * The "more" menu of a device panel against the cloud stand-in: rename, device information,
 * firmware check and removal; the Echo and Google Home pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreTest {
    /**
     * Network name, IP, signal 72 and a firmware entry at 1.0.0 offering 1.1.0 are spliced in
     * before productId; these fields feed the info screen and the firmware check.
     */
    static final String LAMP = RNPanelTest.LAMP.replace("productId:", "devNetName:'home',ip:'10.0.0.7',signal:72,"
            + "firmware:[{type:0,currentVersion:'1.0.0',version:'1.1.0'}],productId:");

    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theDeviceIsRenamedInspectedUpgradedAndRemoved() throws Exception {
        TYRCTSmartPanelActivity panel = RNPanelTest.openPanel(cloud, LAMP, "lamp_1.0");
        // the panel's automatic firmware check offers the new version
        cloud.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The offer is dismissed so that the dialogs opened later are the ones read as latest.
        ShadowDialog.getLatestDialog().dismiss();
        ((TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager")).showDeviceMenu();
        PanelMoreActivity more = start(panel, PanelMoreActivity.class);
        ListView rows = more.findViewById(R.id.lv_panel_more);

        click(rows, more.getString(R.string.rename_device));
        // Rename opens an input dialog, and enterInDialog types into it and presses OK.
        enterInDialog("Reading lamp");
        cloud.waitFor(() -> "Reading lamp".equals(cloud.area(DeviceApis.class).getDevice(RNPanelTest.UID, "lamp1").getString("name")));
        // an emptied name is not sent (the firmware check below goes after it on the same queue)
        click(rows, more.getString(R.string.rename_device));
        enterInDialog("");

        click(rows, more.getString(R.string.ty_equipment_information));
        DevInfoActivity info = start(more, DevInfoActivity.class);
        // Row texts join title and subtitle, so the signal and IP rows read as Signal strength 72%
        // and IP address 10.0.0.7.
        cloud.waitFor(() -> texts(info.findViewById(R.id.lv_dev_info)).containsAll(
                java.util.Arrays.asList("Signal strength 72%", "IP address 10.0.0.7")));

        click(rows, more.getString(R.string.check_update));
        // The check-update row shows a dialog offering 1.1.0; its positive button starts the
        // upgrade, after which the cloud's current version becomes 1.1.0.
        cloud.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cloud.waitFor(() -> "1.1.0".equals(cloud.area(DeviceApis.class).getDevice(RNPanelTest.UID, "lamp1")
                .getJSONArray("firmware").getJSONObject(0).getString("currentVersion")));
        // By this point the emptied rename has had its turn, so a name that is still Reading lamp
        // shows that nothing was sent.
        assertEquals("Reading lamp", cloud.area(DeviceApis.class).getDevice(RNPanelTest.UID, "lamp1").getString("name"));

        // Removal first asks for confirmation. After OK, the menu finishes and the device is gone
        // from the cloud.
        more.findViewById(R.id.btn_panel_more_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cloud.waitFor(more::isFinishing);
        assertNull(cloud.area(DeviceApis.class).getDevice(RNPanelTest.UID, "lamp1"));
        // the panel tells the device is gone, then closes
        Dialog gone = ShadowDialog.getLatestDialog();
        assertEquals(panel.getString(R.string.device_has_unbinded),
                ((TextView) gone.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) gone).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cloud.waitFor(panel::isFinishing);
    }

    @Test
    public void theEchoAndGoogleHomeRowsOpenTheirPages() throws Exception {
        TYRCTSmartPanelActivity panel = RNPanelTest.openPanel(cloud, RNPanelTest.LAMP, "lamp_1.0");
        ((TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager")).showDeviceMenu();
        PanelMoreActivity more = start(panel, PanelMoreActivity.class);
        ViewGroup controls = more.findViewById(R.id.ll_third_control);
        // The plain LAMP is used here, and exactly two rows are expected for it, in this order.
        assertEquals(2, controls.getChildCount());

        assertEquals("Amazon Echo", ((TextView) controls.getChildAt(0)).getText().toString());
        controls.getChildAt(0).performClick();
        Intent echo = shadowOf(more).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), echo.getComponent().getClassName());
        // Each row opens BrowserActivity with its page in the Uri extra; the assertion message
        // shows the actual Uri when the prefix differs.
        assertTrue(echo.getStringExtra("Uri"), echo.getStringExtra("Uri").startsWith("https://app.vendor.example/customapp/echo/"));
        assertEquals("Google Home", ((TextView) controls.getChildAt(1)).getText().toString());
        controls.getChildAt(1).performClick();
        assertTrue(shadowOf(more).getNextStartedActivity().getStringExtra("Uri").startsWith("https://app.vendor.example/customapp/nest/"));
    }

    /**
     * Clicks the first row whose text starts with the title, so a row that also has a subtitle
     * still matches; if no row matches, it fails and lists every row's text.
     */
    public static void click(ListView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (texts(rows).get(i).startsWith(title)) {
                shadowOf(rows).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(title + " not in " + texts(rows));
    }

    /**
     * Builds each row's view fresh from the adapter and joins title and subtitle with a space;
     * trim drops that space when the subtitle is empty, so a title-only row reads as just the
     * title.
     */
    public static List<String> texts(ListView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            texts.add((((TextView) row.findViewById(R.id.tv_menu_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_menu_subtitle)).getText()).trim());
        }
        return texts;
    }

    /** Types the text into the input dialog on top and presses OK. */
    public static void enterInDialog(String text) {
        // Takes the latest dialog as the input dialog, so it must be called right after the click
        // that opens one.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEditText(input)).setText(text);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches breadth first from the dialog window's decor view: views come off the front of the
     * queue and a group's children go on the back, so the shallowest EditText, earliest in child
     * order, is returned.
     */
    private static android.view.View findEditText(Dialog dialog) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof EditText) {
                return view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Reached when the tree holds no EditText, as when the latest dialog is not an input
        // dialog.
        throw new AssertionError("no text field");
    }
}
