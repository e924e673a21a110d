/*
 * Walks a mesh lamp's more menu through rename, device information and removal, in that order. All
 * three steps share one PanelMoreActivity; the information screen is built from the intent the
 * menu last started. Each result is read back through the SDK's mesh1 instance or from the
 * information list, not from the menu itself.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.TuyaBlueMesh;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "more" menu of a mesh lamp's panel: rename, information, remove. */
@RunWith(RobolectricTestRunner.class)
public class MeshPanelMoreTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theLampIsRenamedInspectedAndRemoved() throws Exception {
        // Only the constructor's setup is needed here: the cloud's mesh1 with lamp1, the powered
        // node and the panel bundle on disk.
        new MeshSteps(cloud);
        TYRCTSmartPanelActivity panel = MeshPanelTest.openFirstRow(cloud, cloud.openHome("u1"));
        MeshPanelTest.manager(panel).showDeviceMenu();
        Intent intent = shadowOf(panel).getNextStartedActivity();
        PanelMoreActivity more = Robolectric.buildActivity(PanelMoreActivity.class, intent).setup().get();
        ListView rows = more.findViewById(R.id.lv_panel_more);

        PanelMoreTest.click(rows, more.getString(R.string.rename_device));
        PanelMoreTest.enterInDialog("Desk lamp");
        // The rename is checked on the SDK's sub-device bean for lamp1, waiting until the cloud
        // reply has reached it.
        cloud.waitFor(() -> "Desk lamp".equals(TuyaBlueMesh.newBlueMeshInstance("mesh1").getMeshSubDevBean("lamp1").getName()));

        PanelMoreTest.click(rows, more.getString(R.string.ty_equipment_information));
        DevInfoActivity info = Robolectric.buildActivity(DevInfoActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        // The row is the ty_device_id label, a space and "lamp1", the devId that MeshSteps gave
        // the lamp.
        cloud.waitFor(() -> PanelMoreTest.texts(info.findViewById(R.id.lv_dev_info)).contains(info.getString(R.string.ty_device_id) + " lamp1"));

        more.findViewById(R.id.btn_panel_more_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cloud.waitFor(more::isFinishing);
        // After removal, mesh1 has no sub-device left, since lamp1 was its only one.
        assertTrue(TuyaBlueMesh.newBlueMeshInstance("mesh1").getMeshSubDevList().isEmpty());
    }
}
