/*
 * Opens a mesh lamp's panel and checks that its data points reach the lamp over the mesh. The
 * static helpers are shared by the other mesh tests: openFirstRow taps home's first row and hands
 * the intent to openPanel, which requires the "mesh" extra; manager looks up the panel's native
 * module; send calls putDpData as the panel's JS would and waits on the radio's clock for the
 * success callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A mesh lamp listed on home opens its panel, whose data points go to the lamp over the mesh. */
@RunWith(RobolectricTestRunner.class)
public class MeshPanelTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Home lists the mesh's devices; a tap on the first row opens its panel. */
    static TYRCTSmartPanelActivity openFirstRow(CloudRule cloud, WhiteHomeActivity home) {
        return openPanel(cloud.tapFirstRow(home));
    }

    static TYRCTSmartPanelActivity openPanel(Intent intent) {
        // Fails at once if home opened the row without marking it as a mesh device.
        assertTrue(intent.getBooleanExtra("mesh", false));
        return Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
    }

    static TYRCTPanelManager manager(TYRCTSmartPanelActivity panel) {
        // The module is looked up by its registered name in the panel's React instance and cast to
        // its class.
        return (TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager");
    }

    /** The panel sends the data points as its JS does, and waits for the send to end. */
    static void send(MeshSteps mesh, TYRCTSmartPanelActivity panel, String dp, boolean value) {
        WritableMap command = Arguments.createMap();
        command.putBoolean(dp, value);
        boolean[] sent = new boolean[1];
        // Only the success callback sets the flag. The error callback does nothing, so a failed
        // send never ends the wait on the success path.
        manager(panel).putDpData(command, args -> sent[0] = true, args -> { });
        mesh.radio.waitWithClock(() -> sent[0]);
    }

    @Test
    public void theLampsPanelSwitchesItOverTheMesh() throws Exception {
        MeshSteps mesh = new MeshSteps(cloud);
        TYRCTSmartPanelActivity panel = openFirstRow(cloud, cloud.openHome("u1"));
        Object[] info = new Object[1];
        // info[0] is read straight after this call, so the test needs getDevInfo to call back
        // before it returns.
        manager(panel).getDevInfo(args -> info[0] = args[0]);
        assertEquals("Lamp", ((ReadableMap) info[0]).getString("name"));

        send(mesh, panel, "1", true);
        // The boolean sent on data point 1 is held by the node as the integer 1.
        assertEquals(Integer.valueOf(1), mesh.lamp.getMeshDp(1));
    }
}
