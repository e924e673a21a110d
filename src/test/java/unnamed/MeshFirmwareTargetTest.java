/*
 * Checks that a firmware upgrade started on the second lamp's panel lands on that lamp, while the
 * phone's mesh link runs through the first lamp. openSecondLamp is shared with
 * MeshFirmwareUnreachableTest. It waits for both lamps to show online on home, asserts that the
 * link MAC is the first lamp's, and opens the panel of row 1.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.syteno.cloud.MeshApis;
import com.syteno.meshnode.MeshNode;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.HomeTest;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lamp's firmware upgrade goes to that lamp, whichever node of the mesh the phone is linked through. */
@RunWith(RobolectricTestRunner.class)
public class MeshFirmwareTargetTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Home lists both lamps online, the phone linked through the first; the second's panel opens. */
    static TYRCTSmartPanelActivity openSecondLamp(CloudRule cloud, MeshSteps mesh) {
        WhiteHomeActivity home = cloud.openHome("u1");
        // The whole row list is compared as a string, so order matters: row 1 is "Hall lamp".
        mesh.radio.waitWithClock(() -> HomeTest.rowTexts(home).toString().equals("[Lamp Online, Hall lamp Online]"));
        // With the link on the first lamp's MAC, any upgrade of the second lamp has to be passed
        // on through the mesh.
        assertEquals("DC:23:4D:00:00:01", BlueMeshDeviceCache.getInstance().getMeshDeviceBean("mesh1").getMacAddress());
        ((RecyclerView) home.findViewById(R.id.rv_device_list)).getChildAt(1).performClick();
        return MeshPanelTest.openPanel(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void upgradingTheSecondLampPutsTheImageOnItOnly() throws Exception {
        MeshSteps mesh = new MeshSteps(cloud);
        MeshNode hall = mesh.secondLamp();
        byte[] image = new byte[100];
        for (int i = 0; i < image.length; i++) {
            // image[i] = 100 - i, so the bytes run from 100 at index 0 down to 1 at index 99.
            image[i] = (byte) (100 - i);
        }
        cloud.area(MeshApis.class).publishFirmware("lampkey1", "1.1.0", image);

        MeshFirmwareTest.upgrade(cloud, openSecondLamp(cloud, mesh));
        mesh.radio.waitWithClock(() -> hall.getFirmware() != null);
        assertArrayEquals(image, hall.getFirmware());
        // The linking lamp shares the product key but must receive no image.
        assertNull(mesh.lamp.getFirmware());
    }
}
