/*
 * Helpers shared by the scene tests. They put devices into the account, open home on the scene
 * tab, and build each screen the app starts next from its recorded intent. Every screen built that
 * way is tracked so that one which finishes is paused, stopped and destroyed as the system would
 * do it. Lists are laid out at a fixed window size before they are read, so their row views exist.
 * Rows are then read as the joined texts of chosen text views or fetched by position.
 */
package com.tuya.smart.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.scene.matrix.fragment.MatrixSceneListFragment;
import com.tuya.smart.sdk.TuyaUser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the scene tests share: an account with a lamp (switch, mode, brightness) and a fan, home and
 * the screens the app starts next (a screen that finishes is destroyed, as the system does), taps
 * on menus, lists and dialogs, and the texts of a list's rows.
 */
class SceneTesting {
    /**
     * The one account used by every test; devices and scenes are stored under it.
     */
    static final String UID = "u1";
    /**
     * Three points: 1 is power (bool, on), 2 is mode (enum of white and colour), 3 is brightness
     * (value 0 to 10, step 1, at 5). Each property is a JSON string nested inside the JSON.
     */
    static final String LAMP = "{devId:'lamp1',name:'Desk lamp',isOnline:true,time:2,dps:{'1':true,'2':'white','3':5},schemaMap:{"
            + "'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'},"
            + "'2':{id:'2',name:'Mode',mode:'rw',schemaType:'enum',property:'{\"type\":\"enum\",\"range\":[\"white\",\"colour\"]}'},"
            + "'3':{id:'3',name:'Brightness',mode:'rw',schemaType:'value',property:'{\"type\":\"value\",\"min\":0,\"max\":10,\"step\":1}'}}}";
    /**
     * One bool power point, off. Tests make the fan offline by replacing the text isOnline:true,
     * so that text must stay exact.
     */
    static final String FAN = "{devId:'fan1',name:'Fan',isOnline:true,time:1,dps:{'1':false},schemaMap:{"
            + "'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'}}}";

    private final CloudRule cloud;
    /**
     * Controllers of the screens built by next; home is not among them, so it is never destroyed
     * here.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    SceneTesting(CloudRule cloud) {
        this.cloud = cloud;
    }

    /**
     * Stores each device under UID; it must run before home opens so that home's first device read
     * finds them.
     */
    void seed(String... devices) {
        for (String device : devices) {
            cloud.area(DeviceApis.class).putDevice(UID, JSON.parseObject(device));
        }
    }

    /** Home from the app's start, its device list read, on the scene tab; returns home. */
    WhiteHomeActivity openSceneTab() {
        WhiteHomeActivity home = cloud.openHome(UID);
        // The tab's id comes from home's own R class, not from this package's.
        home.findViewById(com.tuya.smart.home.R.id.tv_tab_scene).performClick();
        return home;
    }

    /** Taps the scene tab's add button. */
    static void addScene(WhiteHomeActivity home) {
        Toolbar toolbar = sceneFragment(home).getView().findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().findItem(R.id.action_scene_add).getActionView().performClick();
    }

    static MatrixSceneListFragment sceneFragment(WhiteHomeActivity home) {
        // Scans the fragments home has added and fails with an AssertionError, rather than
        // returning null, if the scene tab is not among them.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MatrixSceneListFragment) {
                return (MatrixSceneListFragment) fragment;
            }
        }
        throw new AssertionError("no scene tab");
    }

    /** Waits until home has read the account's devices. */
    void waitForDevices(int count) {
        cloud.waitFor(() -> TuyaUser.getDeviceInstance().getDevList().size() == count);
    }

    /** The activity the app started last, created and shown. */
    <T extends Activity> T next(Class<T> type) {
        // Finished screens are destroyed first, so their teardown runs before the next screen is
        // built.
        destroyFinished();
        Intent intent = shadowOf(StencilApp.context).getNextStartedActivity();
        // The intent must name exactly the expected class; a missing intent or another screen
        // fails with both in the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        // setup takes the screen through create, start, resume and visible, so its views and first
        // loads are ready on return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Runs what is due on the main thread and destroys the screens that finished. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        destroyFinished();
    }

    private void destroyFinished() {
        // Loops over a copy, because removing from started while looping over it would throw
        // ConcurrentModificationException.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                started.remove(controller);
            }
        }
    }

    /** Lets the given time pass on the main thread (animations, timeouts). */
    void pass(long millis) {
        // Moves the looper clock forward by millis and runs everything that comes due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void menu(BaseActivity activity) {
        Toolbar toolbar = activity.getToolBar();
        // Fires the toolbar's first item by its id, as a tap would; later items cannot be reached
        // this way.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
    }

    static void clickListRow(Activity activity, int listId, int position) {
        // A ListView has child rows only after layout, and getChildAt counts only the rows shown.
        layout(activity);
        ListView list = activity.findViewById(listId);
        // The position is passed as the row id too.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Taps the item of the list in the dialog shown last. */
    static void clickDialogItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // A null row view is passed, so this works only where the listener does not use the view.
        list.performItemClick(null, position, position);
    }

    static void confirmDialog() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth first with the root checked first: returns the root, else the first match among
        // the children in order, else null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 720 by 1280 so that lists create their
        // rows; without it a list may have no children to read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The texts of the given text views of each shown row of the list, joined by a space. */
    static List<String> rows(Activity activity, ViewGroup list, int... textIds) {
        layout(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : textIds) {
                TextView text = list.getChildAt(i).findViewById(id);
                // A text counts only if the view exists, is visible and is not empty; a row with
                // none becomes an empty string, as in "[, Reading, Home]".
                if (text != null && text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                    // The space goes only between parts, so one text gives no leading or trailing
                    // space.
                    row.append(row.length() > 0 ? " " : "").append(text.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static View row(Activity activity, ViewGroup list, int position) {
        layout(activity);
        // The position counts laid-out rows, not adapter items; a position past the shown rows
        // gives null.
        return list.getChildAt(position);
    }

    static RecyclerView recycler(Activity activity, int id) {
        // Generic findViewById: a wrong id gives null, and a view of another type fails at the
        // caller's assignment.
        return activity.findViewById(id);
    }
}
