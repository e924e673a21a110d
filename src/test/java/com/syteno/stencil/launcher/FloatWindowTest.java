package com.syteno.stencil.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    private final Context app = RuntimeEnvironment.getApplication();

    private static JSONObject device(String devId, String name, String schemaType, String mode, Object value) {
        // Builds a device with one dp "1" and its schema. value is inserted raw, so false gives
        // "dps":{"1":false}, and a string would need its own quotes.
        return JSON.parseObject("{\"devId\":\"" + devId + "\",\"name\":\"" + name + "\",\"isOnline\":true,"
                + "\"dps\":{\"1\":" + value + "},\"schemaMap\":{\"1\":{\"id\":\"1\",\"name\":\"Power\",\"mode\":\""
                + mode + "\",\"schemaType\":\"" + schemaType + "\",\"property\":\"{}\"}}}");
    }

    private <T extends View> T window(Class<T> type) {
        // The shadow window manager lists the views added as windows. The result is the first of
        // the type, or null when none is shown.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void smallWindowOpensTheSwitchPanelWhoseTapSwitchesTheDeviceThroughTheCloud() {
        DeviceApis devices = cloud.area(DeviceApis.class);
        devices.putDevice("u1", device("lamp", "Lamp", "bool", "rw", false));
        devices.putDevice("u1", device("meter", "Meter", "value", "ro", 5));
        // the user has turned the quick-switch window on and let the app draw over others
        PreferencesGlobalUtil.set("conf_is_launcher_panel_open", true);
        ShadowSettings.setCanDrawOverlays(true);
        // Earlier starts are cleared so the queue holds only what home starts.
        Shadows.shadowOf((Application) app).clearStartedServices();
        cloud.openHome("u1");
        // Waits until the SDK's device list holds both devices.
        cloud.waitFor(() -> TuyaUser.getDeviceInstance().getDevList().size() == 2);
        // Moves the main looper 3 s on, so work posted with a delay runs before the started
        // services are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the device list's change also (re)starts the launcher widget's service; skip its start
        Intent started = Shadows.shadowOf((Application) app).getNextStartedService();
        while (started != null && started.getComponent().getClassName().startsWith("com.tuya.luncherwidget")) {
            started = Shadows.shadowOf((Application) app).getNextStartedService();
        }
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());

        // Creates the service and delivers its start command with flags 0 and start id 1.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        FloatWindowSmallView small = window(FloatWindowSmallView.class);
        tap(small);
        FloatWindowBigView big = window(FloatWindowBigView.class);
        // The small window is removed while the big panel shows.
        assertEquals(null, window(FloatWindowSmallView.class));

        cloud.waitFor(() -> true);
        // The panel's first child is the page's RecyclerView.
        RecyclerView page = (RecyclerView) ((android.view.ViewGroup) big.findViewById(R.id.vp_widget_panel)).getChildAt(0);
        // Only the lamp gets an item. The read-only value meter gets none.
        assertEquals(1, page.getChildCount());
        View item = page.getChildAt(0);
        assertEquals("Lamp", ((TextView) item.findViewById(R.id.tv_widget_item)).getText().toString());

        item.performClick();
        // Waits until the cloud holds true for the lamp's dp 1.
        cloud.waitFor(() -> Boolean.TRUE.equals(devices.getDps("u1", "lamp").get("1")));

        big.findViewById(R.id.bt_panel_close).performClick();
        assertEquals(null, window(FloatWindowBigView.class));
        assertTrue(window(FloatWindowSmallView.class) != null);
        service.destroy();
        // Destroying the service removes the small window as well.
        assertEquals(null, window(FloatWindowSmallView.class));
    }
}
