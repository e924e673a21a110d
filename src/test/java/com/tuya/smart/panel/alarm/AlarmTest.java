/*
 * Walks one device timer through its whole life: added, edited, switched off and deleted. The
 * panel's gotoDpAlarm opens the alarm list, and the add button opens the setting screen. Each
 * change is checked both in the list's adapter and in what TimerApis in CloudRule holds for lamp1.
 * Each step waits on the cloud before the next one, because later steps act on the timer that
 * earlier steps created. start is public, and the group and menu tests use it to follow a started
 * activity.
 */
package com.tuya.smart.panel.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.TimerApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.tuya.smart.panel.RNPanelTest;

/**
 * A device's timers from its React Native panel against the cloud stand-in: add, edit, switch off
 * and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * This is the dp list handed to gotoDpAlarm: data point 1 with true and false shown as On and
     * Off, and index 0 selected, so a new timer stores true for point 1.
     */
    public static final String POWER = "[{dpId:'1',dpName:'Power',rangeKeys:[true,false],rangeValues:['On','Off'],selected:0}]";

    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void aTimerIsAddedEditedSwitchedOffAndDeleted() throws Exception {
        TYRCTSmartPanelActivity panel = RNPanelTest.openPanel(cloud, RNPanelTest.LAMP, "lamp_1.0");
        TYRCTPanelManager manager = (TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager");
        manager.gotoDpAlarm(POWER);
        AlarmActivity alarms = start(panel, AlarmActivity.class);
        ListView list = alarms.findViewById(R.id.lv_alarm);

        alarms.findViewById(R.id.btn_alarm_add).performClick();
        // start builds the setting screen from the intent the add button queued.
        AlarmSettingActivity setting = start(alarms, AlarmSettingActivity.class);
        ((TimePicker) setting.findViewById(R.id.tp_alarm_time)).setHour(7);
        ((TimePicker) setting.findViewById(R.id.tp_alarm_time)).setMinute(5);
        setting.findViewById(R.id.btn_alarm_save).performClick();
        cloud.waitFor(() -> list.getAdapter().getCount() == 1);
        // The timer's value is a JSON string inside the timer object, so it is parsed again to
        // read point 1.
        JSONObject timer = timers().get(0);
        assertEquals("07:05", timer.getString("time"));
        assertEquals(true, JSON.parseObject(timer.getString("value")).get("1"));

        // edit: the power data point takes its next value
        shadowOf(list).performItemClick(0);
        // Tapping the first row opens the same setting screen, this time for the existing timer.
        setting = start(alarms, AlarmSettingActivity.class);
        ((ViewGroup) setting.findViewById(R.id.ll_alarm_dps)).getChildAt(0).performClick();
        // Clicking the first dp row moves point 1 from On to its next value, Off, and the save
        // sends that to the cloud.
        setting.findViewById(R.id.btn_alarm_save).performClick();
        cloud.waitFor(() -> JSON.parseObject(timers().get(0).getString("value")).get("1").equals(false));

        // The switch comes from a fresh row view built by the adapter, and its change listener is
        // expected to send status 0 to the cloud.
        View row = list.getAdapter().getView(0, null, list);
        ((CompoundButton) row.findViewById(R.id.sw_alarm_status)).setChecked(false);
        cloud.waitFor(() -> timers().get(0).getIntValue("status") == 0);

        // The long-click listener is called directly. It opens a dialog whose custom area holds a
        // list, and that list's first item deletes the timer.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        shadowOf(items).performItemClick(0);
        // The list empties only after the cloud delete completes, and by then no timer remains for
        // lamp1.
        cloud.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, timers().size());
    }

    private List<JSONObject> timers() {
        return cloud.area(TimerApis.class).getTimers(RNPanelTest.UID, "lamp1");
    }

    /** Starts the activity the given one opened. */
    public static <T extends Activity> T start(Activity from, Class<T> type) {
        // Takes the next intent the activity started, checks its target class and builds that
        // activity from it. Because the queue is read in order, this fails if the activity started
        // something else first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
