/*
 * Makes a mesh group from a lamp's panel and checks that the lamp joined it. createGroup is also
 * called from MeshGroupPanelTest: it opens home's first row, waits on the radio's clock until the
 * SDK reports lamp1 online locally, then opens the more menu's "create group" item. It then picks
 * the editor's single candidate, saves, types the name into the dialog that follows and waits for
 * the editor to finish. The steps run in that fixed order, each waiting on the screen the one
 * before it started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.sdk.TuyaBlueMesh;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A mesh group made from a lamp's "more" menu: the lamp joins it over the mesh. */
@RunWith(RobolectricTestRunner.class)
public class MeshGroupTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** From the lamp's panel, "Create group" with the lamp in it, under the given name. */
    static MeshGroupListActivity createGroup(CloudRule cloud, MeshSteps mesh, WhiteHomeActivity home, String name) {
        TYRCTSmartPanelActivity panel = MeshPanelTest.openFirstRow(cloud, home);
        // This waits on the radio's clock because the lamp's online state comes over the mesh
        // rather than from the cloud.
        mesh.radio.waitWithClock(() -> TuyaBlueMesh.newBlueMeshInstance("mesh1").getMeshSubDevBean("lamp1").isLocalOnline());
        MeshPanelTest.manager(panel).showDeviceMenu();
        PanelMoreActivity more = Robolectric.buildActivity(PanelMoreActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        PanelMoreTest.click(more.findViewById(R.id.lv_panel_more), more.getString(R.string.group_create));
        Intent[] started = new Intent[1];
        // The intent is captured inside the lambda because getNextStartedActivity returns each
        // started intent only once.
        cloud.waitFor(() -> (started[0] = shadowOf(more).getNextStartedActivity()) != null);
        MeshGroupListActivity groups = Robolectric.buildActivity(MeshGroupListActivity.class, started[0]).setup().get();
        LinearLayout candidates = groups.findViewById(com.tuya.smart.bluemesh.R.id.ll_mesh_group_candidates);
        // Exactly one candidate is expected, because MeshSteps put only lamp1 into mesh1.
        cloud.waitFor(() -> candidates.getChildCount() == 1);
        candidates.getChildAt(0).performClick();
        groups.findViewById(com.tuya.smart.bluemesh.R.id.btn_mesh_group_save).performClick();
        // Saving opens a naming dialog; enterInDialog would find nothing to type into before it
        // shows.
        cloud.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        PanelMoreTest.enterInDialog(name);
        // The editor finishing marks the end of group creation; callers read the cache and the
        // node only after this.
        mesh.radio.waitWithClock(groups::isFinishing);
        return groups;
    }

    @Test
    public void theLampJoinsANewGroup() throws Exception {
        MeshSteps mesh = new MeshSteps(cloud);
        createGroup(cloud, mesh, cloud.openHome("u1"), "Living room");
        // The node reports membership of 0x8001, the same address MeshGroupPanelTest checks after
        // taking the lamp out.
        assertTrue(mesh.lamp.isInGroup(0x8001));
        assertEquals("Living room", TuyaMeshGroupCache.getInstance().getTuyaMeshGroupList("mesh1").get(0).getName());
    }
}
