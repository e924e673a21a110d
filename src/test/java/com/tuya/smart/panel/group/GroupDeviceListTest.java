/*
 * Drives group creation through the screens, starting from a lamp panel's device menu. A second
 * lamp of the same product is put in the cloud first, so the group list should offer two devices.
 * The test confirms once with an empty name, which must leave the cloud without a group. It then
 * confirms the dialog's prefilled name, which must create the group. The steps depend on each
 * other: the list must finish loading before a row is clicked, and the refused attempt must come
 * before the accepted one.
 */
package com.tuya.smart.panel.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.panel.RNPanelTest;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tuya.smart.panel.alarm.AlarmTest.start;

/**
 * A group made from a device panel's "more" menu against the cloud stand-in: the devices of the
 * product are offered, the panel's device checked; an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDeviceListTest {
    /**
     * Built from the shared lamp JSON by text replacement, which adds supportGroup:true after the
     * online flag. The replace only takes effect if RNPanelTest.LAMP contains exactly
     * "isOnline:true".
     */
    static final String LAMP = RNPanelTest.LAMP.replace("isOnline:true", "isOnline:true,supportGroup:true");

    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void aGroupIsCreatedFromTheDevicesOfTheProductOnceNamed() throws Exception {
        // The second device renames lamp1 to lamp2 and "Desk lamp" to "Floor lamp" in the same
        // JSON. Everything else, the product included, stays the same.
        cloud.area(DeviceApis.class).putDevice(RNPanelTest.UID, JSON.parseObject(LAMP.replace("lamp1", "lamp2").replace("Desk lamp", "Floor lamp")));
        TYRCTSmartPanelActivity panel = RNPanelTest.openPanel(cloud, LAMP, "lamp_1.0");
        ((TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager")).showDeviceMenu();
        PanelMoreActivity more = start(panel, PanelMoreActivity.class);
        PanelMoreTest.click(more.findViewById(R.id.lv_panel_more), more.getString(R.string.group_create));
        GroupDeviceListActivity list = start(more, GroupDeviceListActivity.class);
        ListView devices = list.findViewById(R.id.lv_group_devices);
        // The devices load asynchronously; clicking before the adapter holds both rows would act
        // on an empty list.
        cloud.waitFor(() -> devices.getAdapter().getCount() == 2);

        // Toggles the row at position 1. The devIds asserted at the end fix which two devices end
        // up in the group and in what order.
        shadowOf(devices).performItemClick(1);
        list.getToolBar().getMenu().performIdentifierAction(R.id.action_done, 0);
        // An empty name must raise the empty-name toast and leave u1 with no groups in the cloud.
        PanelMoreTest.enterInDialog("");
        cloud.waitFor(() -> list.getString(R.string.group_add_name_empty).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cloud.area(DeviceApis.class).getGroups(RNPanelTest.UID).isEmpty());
        // The dialog is reopened and confirmed without typing, so the name sent is whatever text
        // the dialog already holds; the assertion below expects "Floor lamp group".
        list.getToolBar().getMenu().performIdentifierAction(R.id.action_done, 0);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list screen finishes only after the create call returns, so the groups read next
        // already include the new one.
        cloud.waitFor(list::isFinishing);

        JSONObject group = cloud.area(DeviceApis.class).getGroups(RNPanelTest.UID).get(0);
        assertEquals("Floor lamp group", group.getString("name"));
        // Compares the serialized id array, so both the members and their order must match: lamp2
        // first, then lamp1.
        assertEquals("[\"lamp2\",\"lamp1\"]", group.getJSONArray("devIds").toJSONString());
    }
}
