/*
 * Checks that home's rows follow each mesh node's power over the radio. MeshSteps powers lamp1 and
 * secondLamp adds "Hall lamp"; both are set up before openHome, so home loads both rows. rowTexts
 * gives each row's name and status, so the expected string fixes order and text, and the hall
 * node's powerOff must turn only its own row to Offline.
 */
package unnamed;

import com.syteno.meshnode.MeshNode;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.HomeTest;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home hears from the node the phone is linked through which nodes of the mesh are on. */
@RunWith(RobolectricTestRunner.class)
public class MeshNodeOffTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void aLampSwitchedOffShowsOfflineAndTheOtherStaysOnline() throws Exception {
        MeshSteps mesh = new MeshSteps(cloud);
        MeshNode hall = mesh.secondLamp();
        WhiteHomeActivity home = cloud.openHome("u1");
        mesh.radio.waitWithClock(() -> HomeTest.rowTexts(home).toString().equals("[Lamp Online, Hall lamp Online]"));

        hall.powerOff();
        mesh.radio.waitWithClock(() -> HomeTest.rowTexts(home).toString().equals("[Lamp Online, Hall lamp Offline]"));
    }
}
