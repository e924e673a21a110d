/*
 * Runs the home screen through the real start path: signIn, the splash activity, then
 * WhiteHomeActivity built from the intent the splash queued. Tests seed devices, groups and
 * weather through the cloud areas and check rows, pull to refresh, the switch, data-point dialogs
 * and the header. Rows are read as "name status" strings after a forced 720x1280 layout, because
 * the RecyclerView only has children once measured and laid out. Checks on cloud-driven state poll
 * with waitFor since replies arrive asynchronously, and tearDown moves the started activity
 * through pause, stop and destroy.
 */
package com.tuya.smart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.WeatherApis;
import com.syteno.sample.TuyaSplashActivity;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen from the app's start (logged in, splash, HomeProvider) against the cloud
 * stand-in: the list, pull to refresh, the switch, the shortcut dialogs and the weather header.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String UID = "u1";
    /**
     * Three data points: a boolean power (on), an enum mode with two values (white) and a value
     * brightness from 0 to 10 in steps of 1 (5).
     */
    static final String LAMP = "{devId:'lamp1',name:'Desk lamp',isOnline:true,time:2,dps:{'1':true,'2':'white','3':5},schemaMap:{"
            + "'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'},"
            + "'2':{id:'2',name:'Mode',mode:'rw',schemaType:'enum',property:'{\"type\":\"enum\",\"range\":[\"white\",\"colour\"]}'},"
            + "'3':{id:'3',name:'Brightness',mode:'rw',schemaType:'value',property:'{\"type\":\"value\",\"min\":0,\"max\":10,\"step\":1}'}}}";
    /**
     * Offline and switched off, with power as its only data point.
     */
    static final String FAN = "{devId:'fan1',name:'Fan',isOnline:false,time:1,dps:{'1':false},schemaMap:{"
            + "'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'}}}";

    @Rule
    public CloudRule cloud = new CloudRule();

    /**
     * Kept so tearDown can destroy it; stays null when a test never starts home.
     */
    private ActivityController<WhiteHomeActivity> home;

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void listsTheAccountsDevicesAndGroups() {
        seed(LAMP, FAN);
        // Group 7 holds only the lamp.
        cloud.area(DeviceApis.class).putGroup(UID, JSON.parseObject("{id:7,name:'Lights',time:3,devIds:['lamp1']}"));
        WhiteHomeActivity activity = startHome();

        // The group row comes first and reads Online because its lamp is online; the offline fan
        // is still listed.
        waitForRows(cloud, activity, "[Lights Online, Desk lamp Online, Fan Offline]");
        // The empty-state background is hidden once the list has rows.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_home_background).getVisibility());
    }

    @Test
    public void anAccountWithoutDevicesShowsTheEmptyView() {
        final WhiteHomeActivity activity = startHome();

        // With no devices the empty view shows and offers the add button instead of rows.
        cloud.waitFor(() -> activity.findViewById(R.id.fl_home_background).getVisibility() == View.VISIBLE);
        assertEquals(0, rowTexts(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_dev).getVisibility());
    }

    @Test
    public void pullToRefreshShowsADeviceAddedInTheCloud() throws Exception {
        seed(LAMP);
        WhiteHomeActivity activity = startHome();
        waitForRows(cloud, activity, "[Desk lamp Online]");

        // Added after the first load, so it can only appear through the refresh.
        seed(FAN);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // The listener is a private field; calling it directly runs the screen's refresh without a
        // swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        waitForRows(cloud, activity, "[Desk lamp Online, Fan Offline]");
        // The spinner must be cleared once the reload lands.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theSwitchSendsTheDataPointAndShowsTheReportedState() {
        seed(LAMP);
        final WhiteHomeActivity activity = startHome();
        waitForLamp(activity, true);

        // A selected switch means on; the click sends the opposite value.
        row(activity, 0).findViewById(R.id.iv_device_switch).performClick();

        // The row changes only after the cloud reports the new state, so deselection proves the
        // round trip.
        cloud.waitFor(() -> !row(activity, 0).findViewById(R.id.iv_device_switch).isSelected());
        assertEquals(false, cloud.area(DeviceApis.class).getDps(UID, "lamp1").get("1"));
    }

    @Test
    public void theShortcutDialogsSetADataPoint() {
        seed(LAMP);
        final WhiteHomeActivity activity = startHome();
        waitForLamp(activity, true);
        // Expanding shows the data-point shortcuts; child 1 opens the enum dialog and child 2 the
        // value dialog.
        row(activity, 0).findViewById(R.id.iv_device_expand).performClick();
        cloud.waitFor(() -> row(activity, 0).findViewById(R.id.fl_device_dps).getVisibility() == View.VISIBLE);
        ViewGroup dps = row(activity, 0).findViewById(R.id.fl_device_dps);

        dps.getChildAt(1).performClick();
        Dialog enumDialog = ShadowDialog.getLatestDialog();
        ViewGroup tags = enumDialog.findViewById(R.id.fbl_enum);
        // Tag 1 of the range is "colour".
        tags.getChildAt(1).performClick();
        cloud.waitFor(() -> "colour".equals(cloud.area(DeviceApis.class).getDps(UID, "lamp1").get("2")));

        // A new layout rebuilds the rows after the change, so the row's children exist again
        // before the next click.
        layout(activity);
        row(activity, 0).<ViewGroup>findViewById(R.id.fl_device_dps).getChildAt(2).performClick();
        Dialog valueDialog = ShadowDialog.getLatestDialog();
        // The value dialog opens at the current brightness, 5.
        assertEquals("5", ((TextView) valueDialog.findViewById(R.id.tv_current_value)).getText().toString());
        View add = valueDialog.findViewById(R.id.iv_add_small);
        // The add button reacts to a raw ACTION_UP touch rather than a click; one step from 5
        // gives 6.
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        cloud.waitFor(() -> Integer.valueOf(6).equals(cloud.area(DeviceApis.class).getDps(UID, "lamp1").get("3")));
    }

    @Test
    public void theHeaderShowsTheWeatherAtTheAccountsLocation() {
        cloud.area(WeatherApis.class).setWeather(UID, "Hangzhou", "Sunny", "25°C");
        final WhiteHomeActivity activity = startHome();

        cloud.waitFor(() -> "Hangzhou".equals(((TextView) activity.findViewById(R.id.tv_weather_city)).getText().toString()));
        // The header joins the condition and the temperature with a space.
        assertEquals("Sunny 25°C", ((TextView) activity.findViewById(R.id.tv_weather)).getText().toString());
    }

    @Test
    public void aSwitchedOffDeviceTakesOnlyItsSwitch() {
        // The same lamp with power off.
        seed(LAMP.replace("'1':true", "'1':false"));
        final WhiteHomeActivity activity = startHome();
        waitForLamp(activity, false);
        row(activity, 0).findViewById(R.id.iv_device_expand).performClick();
        cloud.waitFor(() -> row(activity, 0).findViewById(R.id.fl_device_dps).getVisibility() == View.VISIBLE);

        row(activity, 0).<ViewGroup>findViewById(R.id.fl_device_dps).getChildAt(1).performClick();

        // A powered-off device answers its shortcut with the devicelist_noopen toast and opens no
        // dialog.
        assertEquals(activity.getString(R.string.devicelist_noopen), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGroupWithoutOnlineDevicesIsNotSentTo() {
        seed(FAN);
        // Group 8 holds only the offline fan.
        cloud.area(DeviceApis.class).putGroup(UID, JSON.parseObject("{id:8,name:'Fans',time:3,devIds:['fan1']}"));
        WhiteHomeActivity activity = startHome();
        waitForRows(cloud, activity, "[Fans Offline, Fan Offline]");

        row(activity, 0).findViewById(R.id.iv_device_switch).performClick();

        // The tap on the group's switch shows a dialog instead of sending, so the fan's power
        // stays false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(false, cloud.area(DeviceApis.class).getDps(UID, "fan1").get("1"));
    }

    @Test
    public void anAccountWithoutLocationShowsNoWeather() {
        final WhiteHomeActivity activity = startHome();
        cloud.waitFor(() -> activity.findViewById(R.id.fl_home_background).getVisibility() == View.VISIBLE);

        // No location leaves the city blank, but the greeting is still filled.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_weather_city)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_home_greet)).getText().length() > 0);
    }

    void seed(String... devices) {
        for (String device : devices) {
            cloud.area(DeviceApis.class).putDevice(UID, JSON.parseObject(device));
        }
    }

    /**
     * Logged in, the launcher goes to home through HomeProvider; that screen is started.
     */
    public WhiteHomeActivity startHome() {
        cloud.signIn(UID);
        // setup runs the splash through its start; being signed in, it routes through HomeProvider
        // to home.
        Robolectric.buildActivity(TuyaSplashActivity.class).setup();
        // The start is recorded on StencilApp.context's shadow.
        Intent next = shadowOf(StencilApp.context).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WhiteHomeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's intent so any extras it set carry over.
        home = Robolectric.buildActivity(WhiteHomeActivity.class, next).setup();
        return home.get();
    }

    /** The list an earlier test of this process left gives way to the cloud's. */
    public static void waitForRows(CloudRule cloud, final WhiteHomeActivity activity, final String texts) {
        // Compares the list's printed form, e.g. "[Desk lamp Online]".
        cloud.waitFor(() -> rowTexts(activity).toString().equals(texts));
    }

    void waitForLamp(final WhiteHomeActivity activity, final boolean on) {
        // Waits for exactly one row whose switch matches the expected power state.
        cloud.waitFor(() -> rowTexts(activity).size() == 1 && row(activity, 0).findViewById(R.id.iv_device_switch).isSelected() == on);
    }

    static void layout(WhiteHomeActivity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the 720x1280 size whatever the content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    static View row(WhiteHomeActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_device_list);
        // position counts laid-out children, not adapter items; with only a few rows they are the
        // same.
        return list.getChildAt(position);
    }

    public static List<String> rowTexts(WhiteHomeActivity activity) {
        // Layout first so the rows reflect the adapter's latest data.
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.rv_device_list);
        List<String> texts = new ArrayList<>();
        // A hidden list counts as empty, as for an account without devices.
        if (list.getVisibility() != View.VISIBLE) {
            return texts;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.tv_device_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_device_status)).getText());
        }
        return texts;
    }
}
