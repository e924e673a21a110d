/*
 * Runs a new mesh group through its panel and its "more" menu under Robolectric. MeshSteps first
 * puts account u1's mesh1 and lamp1 into the cloud and powers the lamp. openNewGroupsPanel then
 * makes a group through MeshGroupTest.createGroup and opens the panel that home starts for it.
 * takeTheLampOut is shared by both tests: it opens the member editor and deselects the only member
 * without saving, so each test chooses what follows, a save or a back press. Group state is always
 * read from TuyaMeshGroupCache under "mesh1" and lamp state from the MeshNode, so each test sees
 * both sides.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A mesh group's panel switches its lamp; its "more" menu renames it, takes the lamp out and dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class MeshGroupPanelTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theNewGroupsPanelSwitchesItsLampAndItsMenuRenamesEditsAndDismissesIt() throws Exception {
        // This must come before openHome, because it puts mesh1, lamp1 and its product into the
        // cloud and powers the lamp that home then lists.
        MeshSteps mesh = new MeshSteps(cloud);
        TYRCTSmartPanelActivity panel = openNewGroupsPanel(mesh, "Living room");
        // Data point "1" set to true reaches the node as the integer 1 checked next.
        MeshPanelTest.send(mesh, panel, "1", true);
        assertEquals(Integer.valueOf(1), mesh.lamp.getMeshDp(1));

        MeshPanelTest.manager(panel).showDeviceMenu();
        // Robolectric only records the intent that showDeviceMenu started, so the more screen is
        // built from it. getNextStartedActivity takes the intent off the queue, so it is read
        // once.
        PanelMoreActivity more = Robolectric.buildActivity(PanelMoreActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        ListView rows = more.findViewById(R.id.lv_panel_more);
        // The menu's cloud replies must be in before a row is picked by its label text.
        cloud.waitForReplies();
        PanelMoreTest.click(rows, more.getString(R.string.group_rename));
        PanelMoreTest.enterInDialog("Kitchen");
        // Index 0 is this test's group, the only one in mesh1, so the new name is checked there.
        cloud.waitFor(() -> "Kitchen".equals(TuyaMeshGroupCache.getInstance().getTuyaMeshGroupList("mesh1").get(0).getName()));

        MeshGroupListActivity edit = takeTheLampOut(more);
        edit.findViewById(com.tuya.smart.bluemesh.R.id.btn_mesh_group_save).performClick();
        // The editor finishes once the save has gone over the mesh, and only after that does the
        // lamp stop answering to 0x8001.
        mesh.radio.waitWithClock(edit::isFinishing);
        assertTrue(!mesh.lamp.isInGroup(0x8001));

        // Removal asks first; the positive button confirms it, and then the more screen finishes
        // and mesh1 has no group left.
        more.findViewById(R.id.btn_panel_more_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mesh.radio.waitWithClock(more::isFinishing);
        assertTrue(TuyaMeshGroupCache.getInstance().getTuyaMeshGroupList("mesh1").isEmpty());
    }

    @Test
    public void aGroupLeftEmptyInItsEditorIsDeletedOnBack() throws Exception {
        MeshSteps mesh = new MeshSteps(cloud);
        TYRCTSmartPanelActivity panel = openNewGroupsPanel(mesh, "Porch");
        MeshPanelTest.manager(panel).showDeviceMenu();
        PanelMoreActivity more = Robolectric.buildActivity(PanelMoreActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        cloud.waitForReplies();
        MeshGroupListActivity edit = takeTheLampOut(more);
        // Backing out of an editor that has no members left brings up a dialog.
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        mesh.radio.waitWithClock(more::isFinishing);
        assertTrue(TuyaMeshGroupCache.getInstance().getTuyaMeshGroupList("mesh1").isEmpty());
    }

    /** Creates the group from home and opens the panel that home starts for it. */
    private TYRCTSmartPanelActivity openNewGroupsPanel(MeshSteps mesh, String name) throws Exception {
        WhiteHomeActivity home = cloud.openHome("u1");
        MeshGroupTest.createGroup(cloud, mesh, home, name);
        // A one-element array lets the lambda keep the intent, since a lambda can only capture
        // effectively final locals and getNextStartedActivity hands each intent out only once.
        Intent[] started = new Intent[1];
        mesh.radio.waitWithClock(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        // openPanel asserts that the intent carries the "mesh" extra before building the panel.
        return MeshPanelTest.openPanel(started[0]);
    }

    /** Opens the group's member editor from its "more" menu and takes out its one lamp, unsaved. */
    private MeshGroupListActivity takeTheLampOut(PanelMoreActivity more) {
        // The menu row is found by its label, so the row is still found if the menu order changes.
        PanelMoreTest.click(more.findViewById(R.id.lv_panel_more), more.getString(R.string.group_edit_devices));
        MeshGroupListActivity edit = Robolectric.buildActivity(MeshGroupListActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        LinearLayout members = edit.findViewById(com.tuya.smart.bluemesh.R.id.ll_mesh_group_members);
        // The lamp is mesh1's only device, so a list of exactly one row means the members have
        // loaded.
        cloud.waitFor(() -> members.getChildCount() == 1);
        // The tap takes the lamp out in the editor only; nothing is sent until save or back.
        members.getChildAt(0).performClick();
        return edit;
    }
}
