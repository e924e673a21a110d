/*
 * Checks the experience centre from start to finish. publishDemoLamp puts the lamp in the cloud's
 * demo list and writes a panel bundle file on the phone. The test then opens home, the personal
 * tab and the experience centre row through PersonalCenterTest's helpers. It waits for the list,
 * which the cloud fills, to hold exactly one row, lays the list out so its rows exist as views,
 * and checks the lamp's name. It then taps the row's detail control to open the React panel, whose
 * devInfo bundle must carry the lamp's name and have isVDevice set.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.TasteApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.RNPanelTest;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.personal.base.activity.TasteCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The experience centre from the personal tab: the cloud's demo devices, and a demo device's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class TasteCenterTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Publishes the lamp as a demo device, with its panel on the phone. */
    static void publishDemoLamp(CloudRule cloud) throws Exception {
        cloud.area(TasteApis.class).publishDemoDevice(JSON.parseObject(RNPanelTest.LAMP));
        // The panel directory is keyed by "lamp_1.0". mkdirs runs first because FileOutputStream
        // does not create missing parent directories.
        File panelDir = new File(TYRCTFileUtil.RNUIStoragePath("lamp_1.0"));
        panelDir.mkdirs();
        // Opening and closing the stream is enough to create main.jsbundle as an empty file, so a
        // bundle exists on disk for the panel.
        new FileOutputStream(new File(panelDir, "main.jsbundle")).close();
    }

    @Test
    public void listsTheDemoDevicesAndOpensOnesPanel() throws Exception {
        publishDemoLamp(cloud);
        WhiteHomeActivity home = PersonalCenterTest.openHome(cloud);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rv_personal_menu);
        PersonalCenterTest.openPersonalTab(home);
        TasteCenterActivity taste = PersonalCenterTest.open(home, PersonalCenterTest.row(menu, "Experience center"), TasteCenterActivity.class);

        final RecyclerView list = (RecyclerView) taste.findViewById(R.id.rv_menu_list);
        // The list fills from the cloud asynchronously, so the test polls until the adapter
        // reports exactly the one published demo device.
        cloud.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its child views only after measure and layout; without these two
        // calls getChildAt(0) would return null. The 1080 by 1920 box is large enough to hold the
        // row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Desk lamp", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device)).getText().toString());
        TYRCTSmartPanelActivity panel = PersonalCenterTest.open(taste, list.getChildAt(0).findViewById(R.id.tv_gotodev_detail), TYRCTSmartPanelActivity.class);

        // The panel passes device data to React as the root view's app properties, and devInfo is
        // the nested bundle read here.
        Bundle devInfo = panel.getReactRootView().getAppProperties().getBundle("devInfo");
        assertEquals("Desk lamp", devInfo.getString("name"));
        assertTrue(devInfo.getBoolean("isVDevice"));
    }
}
