/*
 * Publishes firmware for product lampkey1, opens the first lamp's panel from home, waits until the
 * SDK sees lamp1 online locally, then runs upgrade and checks that the lamp holds exactly the
 * published bytes. upgrade is shared by the other mesh firmware tests. It opens the panel's device
 * menu, builds the PanelMoreActivity started from it, clicks the check-update row, and accepts the
 * dialog that shows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.syteno.cloud.MeshApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.TuyaBlueMesh;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A mesh lamp's firmware upgrade from its panel's "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class MeshFirmwareTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theLampTakesItsNewFirmwareOverTheMesh() throws Exception {
        MeshSteps mesh = new MeshSteps(cloud);
        byte[] image = new byte[100];
        for (int i = 0; i < image.length; i++) {
            // Bytes 0 to 99 in order, so a reordered or truncated transfer fails the array
            // comparison.
            image[i] = (byte) i;
        }
        cloud.area(MeshApis.class).publishFirmware("lampkey1", "1.1.0", image);
        TYRCTSmartPanelActivity panel = MeshPanelTest.openFirstRow(cloud, cloud.openHome("u1"));
        // The upgrade starts only once lamp1 is online over the local mesh.
        mesh.radio.waitWithClock(() -> TuyaBlueMesh.newBlueMeshInstance("mesh1").getMeshSubDevBean("lamp1").isLocalOnline());

        upgrade(cloud, panel);
        mesh.radio.waitWithClock(() -> mesh.lamp.getFirmware() != null);
        assertArrayEquals(image, mesh.lamp.getFirmware());
    }

    /** The panel's more menu, "Check for firmware update", and yes to the firmware offered. */
    static void upgrade(CloudRule cloud, TYRCTSmartPanelActivity panel) {
        MeshPanelTest.manager(panel).showDeviceMenu();
        // Robolectric does not launch the intent the panel started, so the more screen is built
        // from it here.
        PanelMoreActivity more = Robolectric.buildActivity(PanelMoreActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        PanelMoreTest.click(more.findViewById(R.id.lv_panel_more), more.getString(R.string.check_update));
        // The dialog must be both an AlertDialog and showing, because the latest dialog may be an
        // earlier one.
        cloud.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
