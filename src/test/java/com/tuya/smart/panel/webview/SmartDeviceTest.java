/*
 * Checks the H5 panel of a device. The plug's page file is written to the path the web panel uses,
 * home is opened and its first row tapped, and the intent from that tap starts
 * SmartDeviceActivity. Three plug-in calls are then made directly on the hybrid web view. Their
 * answers are read from the last JavaScript the view evaluated. The last call writes a data point,
 * and its report must come back as a data-change event while the cloud stores the new value.
 */
package com.tuya.smart.panel.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.WebViewUtils;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.RNPanelTest;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.syteno.stencil.component.webview.BrowserHybridWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The web panel of a device, opened from home against the cloud stand-in: its page reads the
 * device and the network through the plug-ins, sends a data point, and the report comes back as a
 * page event.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDeviceTest {
    /**
     * The lamp JSON with uiType switched to H5 and the product id to plug_1.0. The devId stays
     * lamp1, which the getDevInfo and getDps checks rely on.
     */
    static final String PLUG = RNPanelTest.LAMP.replace("uiType:'RN'", "uiType:'H5'").replace("lamp_1.0", "plug_1.0");

    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void thePageControlsTheDeviceThroughItsPlugins() throws Exception {
        cloud.area(DeviceApis.class).putDevice(RNPanelTest.UID, JSON.parseObject(PLUG));
        // The page is written before the panel opens, so the loaded URL checked below can end in
        // /h5/plug_1.0/index.html.
        File dir = new File(WebViewUtils.h5UIStoragePath("plug_1.0"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "index.html"))) {
            out.write("<html/>".getBytes());
        }
        WhiteHomeActivity home = cloud.openHome(RNPanelTest.UID);
        Intent intent = cloud.tapFirstRow(home);
        // tapFirstRow only hands back the intent the tap started; the activity is built and set up
        // from it here.
        SmartDeviceActivity panel = Robolectric.buildActivity(SmartDeviceActivity.class, intent).setup().get();
        BrowserHybridWebView page = panel.findViewById(R.id.webview_panel);
        assertTrue(shadowOf((WebView) page).getLastLoadedUrl().endsWith("/h5/plug_1.0/index.html"));

        page.callPlugin("TYSmart", "getDevInfo", "{}", "info");
        // The evaluated script is also the failure message, so a mismatch shows exactly what the
        // page received.
        assertTrue(shadowOf((WebView) page).getLastEvaluatedJavascript(), shadowOf((WebView) page).getLastEvaluatedJavascript().contains("\"devId\":\"lamp1\""));
        page.callPlugin("TYNetwork", "getNetworkType", "{}", "net");
        // The answer to the callback named net must carry true right after the name.
        assertTrue(shadowOf((WebView) page).getLastEvaluatedJavascript().contains("\"net\",true"));

        // Sets data point 1 to false with no callback name, so the only sign of success is the
        // data-change event waited for next.
        page.callPlugin("TYSmart", "putDpData", "{\"command\":{\"1\":false},\"option\":0}", null);
        cloud.waitFor(() -> shadowOf((WebView) page).getLastEvaluatedJavascript().contains("TY.Event.DP.dataChange"));
        assertEquals(false, cloud.area(DeviceApis.class).getDps(RNPanelTest.UID, "lamp1").get("1"));
    }
}
