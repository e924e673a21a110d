/*
 * Checks home's add-device entry against device types published to the fake cloud. With two types
 * home starts the type list; picking a row starts that type's config page with its pid and saves
 * its display settings to preferences. With one type home starts the config page directly. Each
 * screen home starts is caught as an intent and built by hand with Robolectric.
 */
package com.tuya.smart.tuyaconfig.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.ConfigApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home's add-device entry loads the device types from the cloud and opens the type list, or the
 * only type's config page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeTest {
    /**
     * The plug has the fast and slow blink tips, the camera only the code tip; picking the camera
     * stores its display object alone.
     */
    static final String PLUG = "{name:'Plug',scheme:'wifi',pid:'p_plug',display:{ezTip:'Blink fast',apTip:'Blink slow'}}";
    static final String CAMERA = "{name:'Camera',scheme:'wifi',pid:'p_cam',display:{qcTip:'Show the code'}}";

    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void addDeviceOpensTheTypeListAndATypeItsConfigPage() {
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject(PLUG));
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject(CAMERA));
        WhiteHomeActivity home = cloud.openHome("u1");
        home.findViewById(R.id.btn_add_dev).performClick();

        Intent list = waitForStart(home);
        assertEquals(DeviceTypeActivity.class.getName(), list.getComponent().getClassName());
        DeviceTypeActivity types = Robolectric.buildActivity(DeviceTypeActivity.class, list).setup().get();
        ListView rows = types.findViewById(com.tuya.smart.tuyaconfig.R.id.rv_device_type);
        // Waits for the list's adapter to hold both published types.
        cloud.waitFor(() -> rows.getAdapter().getCount() == 2);

        // Position 1 is the camera, the second type published; the row view is passed as null.
        rows.performItemClick(null, 1, 1);
        Intent config = shadowOf(types).getNextStartedActivity();
        assertEquals(DeviceEzConfigActivity.class.getName(), config.getComponent().getClassName());
        // The chosen type's pid goes to the config page as an extra, and its display object is
        // saved as JSON under device_type_config_json.
        assertEquals("p_cam", config.getStringExtra("intent_data_pid"));
        assertEquals("{\"qcTip\":\"Show the code\"}", PreferencesUtil.getString("device_type_config_json", ""));
    }

    @Test
    public void theOnlyTypeOpensItsConfigPageAtOnce() {
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject(PLUG));
        WhiteHomeActivity home = cloud.openHome("u1");
        home.findViewById(R.id.btn_add_dev).performClick();

        Intent config = waitForStart(home);
        assertEquals(DeviceEzConfigActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("p_plug", config.getStringExtra("intent_data_pid"));
    }

    private Intent waitForStart(WhiteHomeActivity home) {
        // An array holds the intent because the lambda can only capture effectively final locals;
        // the first intent home starts is returned.
        Intent[] started = new Intent[1];
        cloud.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
    }
}
