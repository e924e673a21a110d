/*
 * Asserts that BleBusiness.requestRssi returns the signal strength the powered plug currently
 * reports, for a plug bound earlier that home has reached.
 */
package com.tuya.ble;

import static org.junit.Assert.assertEquals;

import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.router.ActionBusiness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActionResponse;
import unnamed.BleBusiness;

/** The router's action_ble_rssi reads a linked device's signal strength. */
@RunWith(RobolectricTestRunner.class)
public class BleProviderTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theRssiActionReadsTheLinkedDevicesSignal() {
        BleSteps ble = new BleSteps(cloud);
        ble.boundEarlier();
        WhiteHomeActivity home = ble.home();
        // Waits until home lists the plug as Online, so the request is only made once the app sees
        // it as reachable.
        cloud.waitFor(() -> BleSteps.homeRows(home).equals(Collections.singletonList("Smart plug Online")));
        // The value is set after the Online row appears, so the asserted -48 comes from this
        // request.
        ble.plug.setRssi(-48);

        List<Integer> rssi = new ArrayList<>();
        new BleBusiness().requestRssi(BleSteps.UUID, new ActionBusiness.ActionResultListener<Integer>() {
            @Override
            public void onSuccess(ActionResponse response, Integer result, String actionApi) {
                rssi.add(result);
            }

            @Override
            public void onFailure(ActionResponse response, Integer result, String actionApi) {
            }
        });

        // The result arrives through the main looper, so it only shows up while waitFor idles it.
        cloud.waitFor(() -> !rssi.isEmpty());
        assertEquals(Integer.valueOf(-48), rssi.get(0));
    }
}
