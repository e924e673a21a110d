/*
 * Checks that the help web page can switch the config page into AP mode. Clicking help starts the
 * web activity with a fixed Uri extra; the activity is built from that very intent, and a plugin
 * call from its web view closes it. The config page, still alive, then shows the password field,
 * and submitting it leads to a message tip that names the phone's network.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.ConfigFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help page's script switches the pairing mode: AP asked there, the network page of the
 * config page pairs in AP mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigDeviceWebViewActivityTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    private final ConfigFlow flow = new ConfigFlow(cloud);

    @Test
    public void theHelpPageSwitchesToApMode() {
        ConfigFlow.phoneOnWifi("Home");
        DeviceEzConfigActivity page = flow.openConfigPage("wifi");
        page.findViewById(R.id.tv_config_help).performClick();
        // Robolectric only records started activities, so the help page is built by hand from the
        // recorded intent to keep the extras the config page set.
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals("http://127.0.0.1/ez", help.getStringExtra("Uri"));
        ConfigDeviceWebViewActivity web = Robolectric.buildActivity(ConfigDeviceWebViewActivity.class, help).setup().get();

        // Calls the plugin action as the page's script would; the mode switch and the web page
        // closing both follow from this one call.
        web.getWebView().callPlugin("TYSmartConfig", "pushActivatorAPModeView", "{}", "1");
        assertTrue(web.isFinishing());
        flow.passUntil(() -> page.findViewById(R.id.et_wifi_pass) != null);
        ((EditText) page.findViewById(R.id.et_wifi_pass)).setText("secret");
        page.findViewById(R.id.btn_confirm).performClick();
        // The tip naming the phone's network shows that the network page went on to AP pairing
        // after the mode switch.
        flow.passUntil(() -> ConfigFlow.texts(page.findViewById(R.id.ll_message_tip)).startsWith("The phone is on Home."));
    }
}
