/*
 * Opens the second lamp's panel while both lamps are linked, then switches that lamp off before
 * the upgrade. The progress dialog must end on the failure text, and the first lamp, which carries
 * the phone's link, must receive no image.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.syteno.cloud.MeshApis;
import com.syteno.meshnode.MeshNode;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A lamp the phone can't link to ends its firmware upgrade in failure. */
@RunWith(RobolectricTestRunner.class)
public class MeshFirmwareUnreachableTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void aLampSwitchedOffBeforeItsUpgradeShowsTheFailure() throws Exception {
        MeshSteps mesh = new MeshSteps(cloud);
        MeshNode hall = mesh.secondLamp();
        cloud.area(MeshApis.class).publishFirmware("lampkey1", "1.1.0", new byte[100]);
        TYRCTSmartPanelActivity panel = MeshFirmwareTargetTest.openSecondLamp(cloud, mesh);
        // The lamp is switched off only after its panel is open, so the failure comes during the
        // upgrade rather than when opening the panel.
        hall.powerOff();

        MeshFirmwareTest.upgrade(cloud, panel);
        mesh.radio.waitWithClock(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_upgrade_status) != null);
        // The status view is looked up once, and its text is polled below.
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_upgrade_status);
        mesh.radio.waitWithClock(() -> panel.getString(R.string.firmware_upgrade_failure).equals(status.getText().toString()));
        assertNull(mesh.lamp.getFirmware());
    }
}
