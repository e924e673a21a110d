/*
 * Checks the rules that guard saving and running a scene, against the fake cloud. Saving is tried
 * through the toolbar menu of the creation screen, and each refusal is read from the latest toast.
 * Running is tried from the scene tab and from home's strip, after SceneTesting.waitForDevices so
 * that the app knows each device's online state. The results are checked both on screen and in the
 * cloud's stored scenes and data points.
 */
package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneTesting.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.SceneApis;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.scene.base.activity.ErrorSeceneExecuteActivity;
import com.tuya.smart.scene.base.activity.SceneCreateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules scenes rest on: a scene needs a name and an action to be saved, a scene whose devices
 * are all offline is not run, and a run tells which actions got no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
    /**
     * Evening has two actions: the lamp's point 1 set to false and the fan's point 1 set to true.
     */
    private static final String BOTH = "{name:'Evening',actions:[{entityId:'lamp1',actionExecutor:'dpIssue',"
            + "executorProperty:{'1':false}},{entityId:'fan1',actionExecutor:'dpIssue',executorProperty:{'1':true}}]}";
    @Rule
    public CloudRule cloud = new CloudRule();
    private final SceneTesting app = new SceneTesting(cloud);

    @Test
    public void aSceneNeedsANameAndAnActionToBeSaved() {
        WhiteHomeActivity home = app.openSceneTab();
        SceneTesting.addScene(home);
        SceneCreateActivity create = app.next(SceneCreateActivity.class);

        // Saving with no name entered is refused with the enter-name toast.
        SceneTesting.menu(create);
        assertEquals(create.getString(R.string.ty_smart_scene_error_enter_name), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_scene_name)).setText("  ");
        SceneTesting.menu(create);
        assertEquals(create.getString(R.string.ty_smart_scene_error_enter_name), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_scene_name)).setText("Evening");
        SceneTesting.menu(create);
        // Once a name is given, the missing action is reported instead.
        assertEquals(create.getString(R.string.ty_smart_scene_error_add_work), ShadowToast.getTextOfLatestToast());

        // settle would destroy the screen if any save had finished it; the screen must still be
        // open, and the cloud must hold no scene for the account.
        app.settle();
        assertFalse(create.isFinishing());
        assertTrue(cloud.area(SceneApis.class).getScenes(UID).isEmpty());
    }

    @Test
    public void aSceneWhoseDevicesAreAllOfflineIsNotRun() {
        // The fan is made offline by rewriting its flag in the JSON, so FAN must keep the exact
        // text isOnline:true.
        app.seed(SceneTesting.FAN.replace("isOnline:true", "isOnline:false"));
        cloud.area(SceneApis.class).putScene(UID, JSON.parseObject(
                "{name:'Cool',actions:[{entityId:'fan1',actionExecutor:'dpIssue',executorProperty:{'1':true}}]}"));
        WhiteHomeActivity home = app.openSceneTab();
        // Waits until home has read the one device, so the offline state is known before the tap.
        app.waitForDevices(1);
        RecyclerView list = SceneTesting.recycler(home, R.id.rv_scene);
        cloud.waitFor(() -> SceneTesting.rows(home, list, R.id.tv_scene_title).contains("Cool"));

        // Taps the run control of row 1, the Cool scene.
        SceneTesting.row(home, list, 1).findViewById(R.id.tv_scene_function).performClick();

        assertEquals(home.getString(R.string.ty_smart_scene_all_device_offline), ShadowToast.getTextOfLatestToast());
        // No progress screen is started, and the fan's point 1 keeps its seeded value of false.
        assertNull(shadowOf(StencilApp.context).getNextStartedActivity());
        assertEquals(false, cloud.area(DeviceApis.class).getDps(UID, "fan1").get("1"));
    }

    @Test
    public void theStripShowsTheActionsThatGotNoAnswer() {
        // The lamp is online and the fan offline, so only the lamp's action can be answered.
        app.seed(SceneTesting.LAMP, SceneTesting.FAN.replace("isOnline:true", "isOnline:false"));
        cloud.area(SceneApis.class).putScene(UID, JSON.parseObject(BOTH));
        WhiteHomeActivity home = cloud.openHome(UID);
        app.waitForDevices(2);
        RecyclerView strip = SceneTesting.recycler(home, R.id.recycler_home_scene);
        cloud.waitFor(() -> SceneTesting.rows(home, strip, R.id.tv_name).contains("Evening"));

        // Position 1 of home's strip is the Evening button.
        SceneTesting.row(home, strip, 1).performClick();
        // The lamp's point 1 turning false in the cloud shows that the run has started.
        cloud.waitFor(() -> Boolean.FALSE.equals(cloud.area(DeviceApis.class).getDps(UID, "lamp1").get("1")));
        // Advances the main looper by 14000 ms so the run's delayed work comes due; after that the
        // failure screen must be the next started screen.
        app.pass(14000);

        ErrorSeceneExecuteActivity failed = app.next(ErrorSeceneExecuteActivity.class);
        RecyclerView rows = SceneTesting.recycler(failed, R.id.rv_scene_task);
        // Only the fan's action is listed, with its name and the offline feedback text.
        assertEquals("[Fan " + failed.getString(R.string.ty_smart_scene_feedback_offline) + "]",
                SceneTesting.rows(failed, rows, R.id.tv_dev_name, R.id.tv_scene_status).toString());
    }
}
