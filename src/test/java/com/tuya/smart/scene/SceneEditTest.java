/*
 * Each test builds or opens a scene through home's scene tab, steps through the editor's screens
 * in the order a user would, saves through the menu and then checks the scene as SceneApis stores
 * it. The SceneTesting helper, built on the same rule, seeds devices, opens the tab and returns
 * each newly started screen from next, so every helper call expects a particular screen to come
 * next. Lists fill from the cloud asynchronously, so the tests wait on row counts before clicking
 * a row. openScene stores the home it opened in homeActivity, which the deletion test reads
 * afterwards.
 */
package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneTesting.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.CloudException;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.SceneApis;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.scene.base.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.activity.ActionEditListActivity;
import com.tuya.smart.scene.base.activity.ActionListActivity;
import com.tuya.smart.scene.base.activity.BaseSceneActivity;
import com.tuya.smart.scene.base.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.base.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.base.activity.DefaultSceneEditActivity;
import com.tuya.smart.scene.base.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.activity.PlaceChooseActivity;
import com.tuya.smart.scene.base.activity.SceneConditionDeviceListActivity;
import com.tuya.smart.scene.base.activity.SceneCreateActivity;
import com.tuya.smart.scene.base.activity.SceneEditActivity;
import com.tuya.smart.scene.base.activity.SceneTaskDeviceListActivity;
import com.tuya.smart.widget.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Creating, editing and deleting scenes from home's scene tab, as the cloud then keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {
    /**
     * A saved scene with one action and one condition: the action turns lamp1's data point 1 on,
     * and the condition is fan1's data point 1 equal to true.
     */
    private static final String READING = "{name:'Reading',actions:[{entityId:'lamp1',actionExecutor:'dpIssue',"
            + "executorProperty:{'1':true}}],conditions:[{entityId:'fan1',entityType:1,entitySubIds:'1',expr:[['$dp1','==',true]]}]}";
    @Rule
    public CloudRule cloud = new CloudRule();
    /**
     * Fields initialize in textual order, so the rule already exists when this helper is built.
     */
    private final SceneTesting app = new SceneTesting(cloud);
    /**
     * Set only by openScene; it is null in tests that do not call it.
     */
    private WhiteHomeActivity homeActivity;

    @Test
    public void aNewSceneWithAnActionAndADeviceConditionIsListedOnceSaved() {
        app.seed(SceneTesting.LAMP, SceneTesting.FAN);
        WhiteHomeActivity home = app.openSceneTab();
        // Waits until home has both seeded devices before the scene is added.
        app.waitForDevices(2);
        SceneTesting.addScene(home);
        SceneCreateActivity create = app.next(SceneCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_scene_name)).setText("Evening");

        // Choice row 1 turns the lamp's first point off, as the saved action shows further down.
        addLampAction(create, 0, 1);
        create.findViewById(R.id.fl_add_condition).performClick();
        app.next(ConditionCreateListActivity.class).findViewById(R.id.fl_dev).performClick();
        SceneConditionDeviceListActivity devices = app.next(SceneConditionDeviceListActivity.class);
        cloud.waitFor(() -> ((ListView) devices.findViewById(R.id.lv_device_list)).getCount() == 2);
        // Row 1 of the condition device list is the fan, as the condition text checked below
        // shows.
        SceneTesting.clickListRow(devices, R.id.lv_device_list, 1);
        DevConditionCreateListActivity points = app.next(DevConditionCreateListActivity.class);
        cloud.waitFor(() -> ((ListView) points.findViewById(R.id.lv_func_list)).getCount() == 1);
        SceneTesting.clickListRow(points, R.id.lv_func_list, 0);
        ConditionOperateListActivity power = app.next(ConditionOperateListActivity.class);
        // Choice row 0 gives the condition On, which is saved as equal to true.
        SceneTesting.row(power, SceneTesting.recycler(power, R.id.rv_func_list), 0).performClick();
        app.settle();
        assertEquals("[Fan Power:On]", SceneTesting.rows(create, SceneTesting.recycler(create, R.id.rv_scene_condition),
                R.id.tv_title, R.id.tv_subtitle).toString());
        SceneTesting.menu(create);

        // Saving runs through the cloud asynchronously, so the test waits for the screen to finish
        // before it reads SceneApis.
        cloud.waitFor(create::isFinishing);
        // With no scenes before this one, the new scene is the first one stored.
        JSONObject saved = cloud.area(SceneApis.class).getScenes(UID).get(0);
        assertEquals("Evening", saved.getString("name"));
        assertEquals("{\"1\":false}", saved.getJSONArray("actions").getJSONObject(0).getString("executorProperty"));
        assertEquals("[[\"$dp1\",\"==\",true]]", saved.getJSONArray("conditions").getJSONObject(0).getString("expr"));
        RecyclerView list = SceneTesting.recycler(home, R.id.rv_scene);
        // Home's list refreshes on its own schedule, so its rows are awaited too.
        cloud.waitFor(() -> SceneTesting.rows(home, list, R.id.tv_scene_title).contains("Evening"));
    }

    @Test
    public void valueConditionsOnTheTemperatureAndOnADeviceAreSaved() {
        app.seed(SceneTesting.LAMP);
        // One city at known coordinates, the only row the place chooser is expected to show.
        cloud.area(SceneApis.class).putCity("us", 1, "Springfield", "Illinois", 39.8, -89.6);
        shadowOf(StencilApp.context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WhiteHomeActivity home = app.openSceneTab();
        app.waitForDevices(1);

        SceneCreateActivity frost = newSceneWithLampAction(home, "Frost");
        ConditionCreateListActivity subjects = app.next(ConditionCreateListActivity.class);
        // With only the lamp seeded, three condition subjects are expected; row 0 is the
        // temperature, which is saved as $temp.
        cloud.waitFor(() -> ((ListView) subjects.findViewById(R.id.lv_func_list)).getCount() == 3);
        SceneTesting.clickListRow(subjects, R.id.lv_func_list, 0);
        ConditionOperateListActivity temperature = app.next(ConditionOperateListActivity.class);
        // The temperature condition needs a place; choosing the city and settling returns to this
        // screen.
        temperature.findViewById(R.id.fl_location).performClick();
        PlaceChooseActivity places = app.next(PlaceChooseActivity.class);
        RecyclerView cities = SceneTesting.recycler(places, R.id.recycler_city);
        cloud.waitFor(() -> SceneTesting.rows(places, cities, R.id.tv_operate_title).size() == 1);
        SceneTesting.row(places, cities, 0).performClick();
        app.settle();
        // Value index 66 with operator 0 is saved as less than 26, as asserted at the end.
        chooseValue(temperature, 66, 0);
        SceneTesting.menu(frost);
        cloud.waitFor(frost::isFinishing);

        // The second scene reuses the same home; its condition is on the lamp instead.
        SceneCreateActivity bright = newSceneWithLampAction(home, "Bright");
        app.next(ConditionCreateListActivity.class).findViewById(R.id.fl_dev).performClick();
        SceneConditionDeviceListActivity devices = app.next(SceneConditionDeviceListActivity.class);
        cloud.waitFor(() -> ((ListView) devices.findViewById(R.id.lv_device_list)).getCount() == 1);
        SceneTesting.clickListRow(devices, R.id.lv_device_list, 0);
        DevConditionCreateListActivity points = app.next(DevConditionCreateListActivity.class);
        cloud.waitFor(() -> ((ListView) points.findViewById(R.id.lv_func_list)).getCount() == 3);
        // Row 2 of the lamp's three points is data point 3.
        SceneTesting.clickListRow(points, R.id.lv_func_list, 2);
        // Value index 3 with operator 2 is saved as greater than 3.
        chooseValue(app.next(ConditionOperateListActivity.class), 3, 2);
        SceneTesting.menu(bright);
        cloud.waitFor(bright::isFinishing);

        // Scenes are stored in the order they were saved: Frost first, then Bright.
        List<JSONObject> saved = cloud.area(SceneApis.class).getScenes(UID);
        assertEquals("[[\"$temp\",\"<\",26]]", saved.get(0).getJSONArray("conditions").getJSONObject(0).getString("expr"));
        assertEquals("[[\"$dp3\",\">\",3]]", saved.get(1).getJSONArray("conditions").getJSONObject(0).getString("expr"));
    }

    @Test
    public void editingRenamesChangesTheActionAndDropsTheCondition() {
        app.seed(SceneTesting.LAMP, SceneTesting.FAN);
        cloud.area(SceneApis.class).putScene(UID, JSON.parseObject(READING));
        // Opens the seeded scene from home's list, first waiting for the devices and for the
        // scene's row.
        SceneEditActivity edit = openScene(SceneEditActivity.class, "Reading");
        RecyclerView tasks = SceneTesting.recycler(edit, R.id.rv_scene_task);
        // The task row joins its title and subtitle; the lamp's action reads Power: On.
        assertEquals("[Desk lamp Power: On]", SceneTesting.rows(edit, tasks, R.id.tv_title, R.id.tv_subtitle).toString());
        ((EditText) edit.findViewById(R.id.et_scene_name)).setText("Night");

        SceneTesting.row(edit, tasks, 0).performClick();
        ActionEditListActivity functions = app.next(ActionEditListActivity.class);
        cloud.waitFor(() -> ((ListView) functions.findViewById(R.id.lv_func_list)).getCount() == 3);
        // Row 2 is the brightness point, data point 3.
        SceneTesting.clickListRow(functions, R.id.lv_func_list, 2);
        OperateListActivity brightness = app.next(OperateListActivity.class);
        ((NumberPicker) brightness.findViewById(R.id.np_integer_choose)).setValue(7);
        // Going back hands the picked value, 7, to the function list; the menu there then returns
        // both points to the editor.
        brightness.onBackPressed();
        app.settle();
        SceneTesting.menu(functions);
        app.settle();
        assertEquals("[Desk lamp Power:On / Brightness:7]", SceneTesting.rows(edit, tasks, R.id.tv_title, R.id.tv_subtitle).toString());
        // A long click on the only condition opens a dialog whose item 0 removes it.
        SceneTesting.row(edit, SceneTesting.recycler(edit, R.id.rv_scene_condition), 0).performLongClick();
        SceneTesting.clickDialogItem(0);
        SceneTesting.menu(edit);

        cloud.waitFor(edit::isFinishing);
        JSONObject saved = cloud.area(SceneApis.class).getScenes(UID).get(0);
        assertEquals("Night", saved.getString("name"));
        // Power keeps its old value beside the new brightness.
        assertEquals("{\"1\":true,\"3\":7}", saved.getJSONArray("actions").getJSONObject(0).getString("executorProperty"));
        assertTrue(saved.getJSONArray("conditions").isEmpty());
    }

    @Test
    public void afterARefusedSaveEditingTheSecondActionChangesThatActionOnly() {
        app.seed(SceneTesting.LAMP, SceneTesting.FAN);
        cloud.area(SceneApis.class).putScene(UID, JSON.parseObject("{name:'Pair',actions:[{entityId:'lamp1',"
                + "actionExecutor:'dpIssue',executorProperty:{'1':true}},{entityId:'fan1',actionExecutor:'dpIssue',"
                + "executorProperty:{'1':false}}],conditions:[]}"));
        SceneEditActivity edit = openScene(SceneEditActivity.class, "Pair");
        // From here on the scene update API throws, so the save is refused and the exception's
        // message is shown as a toast.
        cloud.server().api("tuya.m.linkage.rule.update", request -> {
            throw new CloudException("SCENE_REFUSED", "the scene is refused");
        });
        SceneTesting.menu(edit);
        cloud.waitFor(() -> "the scene is refused".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView tasks = SceneTesting.recycler(edit, R.id.rv_scene_task);
        // Row 1 is the fan's action.
        SceneTesting.row(edit, tasks, 1).performClick();
        ActionEditListActivity functions = app.next(ActionEditListActivity.class);
        cloud.waitFor(() -> ((ListView) functions.findViewById(R.id.lv_func_list)).getCount() == 1);
        // Point 0 and choice 0 set the fan's power on.
        chooseAction(functions, 0, 0);

        // The lamp's row keeps its text while only the fan's row changes, from off to On.
        assertEquals("[Desk lamp Power: On, Fan Power:On]", SceneTesting.rows(edit, tasks, R.id.tv_title, R.id.tv_subtitle).toString());
    }

    @Test
    public void aDefaultSceneIsSavedUnderItsCode() {
        app.seed(SceneTesting.LAMP);
        // A default scene is keyed by its code, get_home, rather than by a name the user chooses.
        cloud.area(SceneApis.class).putDefaultScene("get_home", "Home");
        DefaultSceneEditActivity edit = openScene(DefaultSceneEditActivity.class, "Home");
        // A default scene's name field is disabled.
        assertFalse(edit.findViewById(R.id.et_scene_name).isEnabled());

        addLampAction(edit, 0, 0);
        SceneTesting.menu(edit);

        cloud.waitFor(edit::isFinishing);
        List<JSONObject> saved = cloud.area(SceneApis.class).getScenes(UID);
        assertEquals(1, saved.size());
        // The saved scene carries both the code and the default name.
        assertEquals("get_home", saved.get(0).getString("code"));
        assertEquals("Home", saved.get(0).getString("name"));
    }

    @Test
    public void aDeletedSceneLeavesTheCloudAndTheList() {
        app.seed(SceneTesting.LAMP, SceneTesting.FAN);
        cloud.area(SceneApis.class).putScene(UID, JSON.parseObject(READING));
        SceneEditActivity edit = openScene(SceneEditActivity.class, "Reading");

        // Delete asks for confirmation before anything is sent.
        edit.findViewById(R.id.tv_scene_delete).performClick();
        SceneTesting.confirmDialog();

        cloud.waitFor(edit::isFinishing);
        assertTrue(cloud.area(SceneApis.class).getScenes(UID).isEmpty());
        // Home was kept by openScene, and its list must drop the deleted scene.
        WhiteHomeActivity home = homeActivity;
        RecyclerView list = SceneTesting.recycler(home, R.id.rv_scene);
        cloud.waitFor(() -> !SceneTesting.rows(home, list, R.id.tv_scene_title).contains("Reading"));
    }

    /** Home's scene tab, then a tap on the scene's row opens its editor. */
    private <T extends SceneEditActivity> T openScene(Class<T> editor, String name) {
        WhiteHomeActivity home = app.openSceneTab();
        homeActivity = home;
        // Waits until home shows as many devices as the cloud holds for the user.
        app.waitForDevices(cloud.area(DeviceApis.class).getDevices(UID).size());
        RecyclerView list = SceneTesting.recycler(home, R.id.rv_scene);
        cloud.waitFor(() -> SceneTesting.rows(home, list, R.id.tv_scene_title).contains(name));
        // Clicks the row whose title equals the name, found by its index among the row titles.
        SceneTesting.row(home, list, SceneTesting.rows(home, list, R.id.tv_scene_title).indexOf(name)).performClick();
        return app.next(editor);
    }

    /** A new scene of the name with the lamp's first data point on, then a tap on adding a condition. */
    private SceneCreateActivity newSceneWithLampAction(WhiteHomeActivity home, String name) {
        SceneTesting.addScene(home);
        SceneCreateActivity create = app.next(SceneCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_scene_name)).setText(name);
        // Point 0, choice 0: the lamp's first point turned on.
        addLampAction(create, 0, 0);
        create.findViewById(R.id.fl_add_condition).performClick();
        return create;
    }

    /** Sets a value condition's pickers to the value's index and the operator's, and goes back. */
    private void chooseValue(ConditionOperateListActivity operate, int valueIndex, int operatorIndex) {
        ((NumberPicker) operate.findViewById(R.id.np_condition_integer_choose)).setValue(valueIndex);
        ((NumberPicker) operate.findViewById(R.id.np_condition_operater_choose)).setValue(operatorIndex);
        // Going back returns the chosen value to the editor; settle lets that finish before the
        // next step.
        operate.onBackPressed();
        app.settle();
    }

    /** Adds an action on the lamp: its data point at the row, set to the choice at the row. */
    private void addLampAction(BaseSceneActivity editor, int pointRow, int choiceRow) {
        editor.findViewById(R.id.fl_add_task).performClick();
        SceneTaskDeviceListActivity devices = app.next(SceneTaskDeviceListActivity.class);
        // Any row will do; row 0 is taken as the lamp, whose three points are awaited next.
        cloud.waitFor(() -> ((ListView) devices.findViewById(R.id.lv_device_list)).getCount() > 0);
        SceneTesting.clickListRow(devices, R.id.lv_device_list, 0);
        ActionCreateListActivity functions = app.next(ActionCreateListActivity.class);
        cloud.waitFor(() -> ((ListView) functions.findViewById(R.id.lv_func_list)).getCount() == 3);
        chooseAction(functions, pointRow, choiceRow);
    }

    /** On an action's list of data points: the point at the row, set to the choice at the row, and done. */
    private void chooseAction(ActionListActivity functions, int pointRow, int choiceRow) {
        SceneTesting.clickListRow(functions, R.id.lv_func_list, pointRow);
        OperateListActivity operate = app.next(OperateListActivity.class);
        SceneTesting.row(operate, SceneTesting.recycler(operate, R.id.rv_func_list), choiceRow).performClick();
        app.settle();
        // The menu confirms the action list and returns to the editor.
        SceneTesting.menu(functions);
        app.settle();
    }
}
