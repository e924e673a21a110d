/*
 * Runs a device's network check, opened from its panel's more screen, and reads the result rows.
 * checkTheLamp opens the RN lamp panel with extra fields put into RNPanelTest.LAMP, opens the more
 * screen and its "check immediately" row, then waits until check-again is enabled and the list
 * holds two rows. The first test gives the device a signal of -60 and expects Normal. The second
 * makes the cloud's tuya.m.device.query fail and expects Weak with the suggestion text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.syteno.cloud.CloudException;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.panel.RNPanelTest;
import com.tuya.smart.panel.alarm.AlarmTest;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network check of a device on the phone's network, opened from its panel's more screen. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckPresenterTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theCheckFindsTheDeviceNearbyAndReadsItsSignal() throws Exception {
        // the phone is near the device; once it ends, the check shows the signal and the cloud steps
        NetworkCheckActivity check = checkTheLamp("isLocalOnline:true,signal:-60,");
        ListView rows = check.findViewById(R.id.lv_network_check);
        assertEquals("Device Wi-Fi signal Normal", PanelMoreTest.texts(rows).get(0));
        // The second row holds several lines; only its first line, the
        // ty_device_network_detect_pre_3 text, is checked.
        assertEquals(check.getString(R.string.ty_device_network_detect_pre_3), PanelMoreTest.texts(rows).get(1).split("\n")[0]);
    }

    @Test
    public void aSignalQueryTheDeviceDoesNotAnswerShowsAWeakSignal() throws Exception {
        // Every call to this API now throws, so the signal query gets an error instead of a reply.
        cloud.server().api("tuya.m.device.query", request -> {
            throw new CloudException("DEVICE_NO_ANSWER", "the device did not answer");
        });
        // No signal field is given here, so the Weak reading follows from the failed query alone.
        NetworkCheckActivity check = checkTheLamp("isLocalOnline:true,");
        assertEquals("Device Wi-Fi signal\n" + check.getString(R.string.ty_dndr_signal_error_suggest) + " Weak",
                PanelMoreTest.texts(check.findViewById(R.id.lv_network_check)).get(0));
    }

    /** Runs the check from the lamp's panel (its data with these fields first) until its two rows stand. */
    private NetworkCheckActivity checkTheLamp(String fields) throws Exception {
        TYRCTSmartPanelActivity panel = RNPanelTest.openPanel(cloud,
                RNPanelTest.LAMP.replace("productId:", fields + "productId:"), "lamp_1.0");
        ((TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager")).showDeviceMenu();
        PanelMoreActivity more = AlarmTest.start(panel, PanelMoreActivity.class);
        PanelMoreTest.click(more.findViewById(R.id.lv_panel_more), more.getString(R.string.ty_device_network_check_immediately));
        NetworkCheckActivity check = AlarmTest.start(more, NetworkCheckActivity.class);
        ListView rows = check.findViewById(R.id.lv_network_check);
        // Both conditions mark the end of the check: the button is enabled again and both result
        // rows are in.
        cloud.waitFor(() -> check.findViewById(R.id.btn_check_again).isEnabled() && rows.getAdapter().getCount() == 2);
        return check;
    }
}
