/*
 * Checks that home, at start, relinks a Bluetooth device the account bound earlier and shows it
 * online; BleSteps prepares the bound device and opens home.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.syteno.stencil.testing.CloudRule;
import com.tuya.ble.BleSteps;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** At start, home links the account's Bluetooth devices that are in range, and they show online. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceListLoaderTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void aBoundDeviceInRangeIsRelinkedAndShowsOnline() {
        BleSteps ble = new BleSteps(cloud);
        ble.boundEarlier();

        WhiteHomeActivity home = ble.home();

        // Passes only when the list holds exactly this one row, so an extra or offline row keeps
        // it waiting.
        cloud.waitFor(() -> BleSteps.homeRows(home).equals(Collections.singletonList("Smart plug Online")));
    }
}
