/*
 * Runs a two-device scene in two ways and checks both the screens and the data points the devices
 * report to the fake cloud. From the scene tab, the progress screen lists one row per action and
 * hides each row's spinner once that device has reported. From home's strip, a single tap runs the
 * scene in place, and the button shows its loading state and then recovers without opening any
 * screen.
 */
package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneTesting.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.SceneApis;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Running a scene: from the scene list, with the progress screen following each device's report,
 * and with one tap on home's scene strip.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRunTest {
    /**
     * The lamp gets point 1 set to false and point 3 (Brightness, 0 to 10) set to 7; the fan gets
     * point 1 set to true.
     */
    private static final String EVENING = "{name:'Evening',actions:[{entityId:'lamp1',actionExecutor:'dpIssue',"
            + "executorProperty:{'1':false,'3':7}},{entityId:'fan1',actionExecutor:'dpIssue',executorProperty:{'1':true}}]}";
    @Rule
    public CloudRule cloud = new CloudRule();
    private final SceneTesting app = new SceneTesting(cloud);

    @Test
    public void theProgressScreenShowsEachDeviceReportingItsDataPoints() {
        app.seed(SceneTesting.LAMP, SceneTesting.FAN);
        cloud.area(SceneApis.class).putScene(UID, JSON.parseObject(EVENING));
        WhiteHomeActivity home = app.openSceneTab();
        // Both devices must be known to the app before the run, or the scene could be taken as
        // having its devices offline.
        app.waitForDevices(2);
        RecyclerView list = SceneTesting.recycler(home, R.id.rv_scene);
        cloud.waitFor(() -> SceneTesting.rows(home, list, R.id.tv_scene_title).contains("Evening"));

        SceneTesting.row(home, list, 1).findViewById(R.id.tv_scene_function).performClick();
        MatrixSceneExecuteActivity progress = app.next(MatrixSceneExecuteActivity.class);
        RecyclerView rows = SceneTesting.recycler(progress, R.id.rv_scene_task);
        // Each action is described from the device schema: a bool as On or Off, a value as its
        // number, and several points joined by " / ".
        assertEquals("[Desk lamp Power: Off / Brightness: 7, Fan Power: On]",
                SceneTesting.rows(progress, rows, R.id.tv_dev_name, R.id.tv_task_describe).toString());

        // Both spinners must hide before the statuses and data points are checked, since each row
        // waits on its own device's report.
        cloud.waitFor(() -> SceneTesting.row(progress, rows, 0).findViewById(R.id.pb_scene_execute).getVisibility() == View.GONE
                && SceneTesting.row(progress, rows, 1).findViewById(R.id.pb_scene_execute).getVisibility() == View.GONE);
        // The lamp row shows no status text once it has reported.
        assertEquals("", ((TextView) SceneTesting.row(progress, rows, 0).findViewById(R.id.tv_scene_status)).getText().toString());
        assertEquals(false, cloud.area(DeviceApis.class).getDps(UID, "lamp1").get("1"));
        // The brightness of 7 has replaced the seeded value of 5.
        assertEquals(7, cloud.area(DeviceApis.class).getDps(UID, "lamp1").get("3"));
        assertEquals(true, cloud.area(DeviceApis.class).getDps(UID, "fan1").get("1"));
        assertEquals(progress.getString(R.string.ty_smart_scene_start_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneTapOnHomesStripRunsTheScene() {
        app.seed(SceneTesting.LAMP, SceneTesting.FAN);
        cloud.area(SceneApis.class).putScene(UID, JSON.parseObject(EVENING));
        WhiteHomeActivity home = cloud.openHome(UID);
        app.waitForDevices(2);
        RecyclerView strip = SceneTesting.recycler(home, R.id.recycler_home_scene);
        cloud.waitFor(() -> SceneTesting.rows(home, strip, R.id.tv_name).contains("Evening"));

        // One tap runs the scene straight from the strip.
        SceneTesting.row(home, strip, 1).performClick();

        // Waits on the app's own device cache rather than the cloud, so the fan's report has
        // reached the app.
        cloud.waitFor(() -> Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDev("fan1").getDps().get("1")));
        assertEquals(false, cloud.area(DeviceApis.class).getDps(UID, "lamp1").get("1"));
        // After 8000 ms of looper time the button has left its loading state: the small icon is
        // back and the spinner is hidden.
        app.pass(8000);
        View button = SceneTesting.row(home, strip, 1);
        assertEquals(View.VISIBLE, button.findViewById(R.id.iv_little_icon).getVisibility());
        assertEquals(View.GONE, button.findViewById(R.id.iv_loading).getVisibility());
        // No screen was started by the strip's run.
        assertNull(shadowOf(StencilApp.context).getNextStartedActivity());
    }
}
