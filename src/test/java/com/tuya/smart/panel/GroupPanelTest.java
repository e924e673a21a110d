/*
 * Opens a group's React Native panel through RNPanelTest.openPanel after CloudRule is seeded with
 * a second lamp and a group that holds both lamps. It then drives the panel's native module in two
 * ways. A data point sent through putDpData must land on every device in the group. gotoDpAlarm
 * must lead to the group timer screens, where one save adds one timer to the group. The test
 * reuses RNPanelTest's fixtures and AlarmTest.start, so changes to those also affect this test.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.TimerApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tuya.smart.panel.alarm.AlarmTest;

import static com.tuya.smart.panel.alarm.AlarmTest.start;

/**
 * A group's React Native panel, opened from home against the cloud stand-in: it sends a data point
 * to the group's devices, and sets the group's timers.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPanelTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theGroupPanelControlsTheGroupAndSetsItsTimers() throws Exception {
        // Copying LAMP with lamp1 replaced by lamp2 gives a second device with the same schema.
        cloud.area(DeviceApis.class).putDevice(RNPanelTest.UID, JSON.parseObject(RNPanelTest.LAMP.replace("lamp1", "lamp2")));
        // The group is stored before openPanel runs, so the tapped home row is expected to open
        // the group with id 7; the devInfo name checked below confirms it.
        cloud.area(DeviceApis.class).putGroup(RNPanelTest.UID, JSON.parseObject("{id:7,name:'Lights',time:3,devIds:['lamp1','lamp2']}"));
        TYRCTSmartPanelActivity panel = RNPanelTest.openPanel(cloud, RNPanelTest.LAMP, "lamp_1.0");
        assertEquals("Lights", panel.getReactRootView().getAppProperties().getBundle("devInfo").getString("name"));

        TYRCTPanelManager manager = (TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager");
        WritableMap command = Arguments.createMap();
        command.putBoolean("1", false);
        // NONE as both callbacks ignores the reply; completion is detected by the emit JS call
        // instead.
        manager.putDpData(command, RNPanelTest.NONE, RNPanelTest.NONE);
        ReactContext js = panel.getReactInstanceManager().getCurrentReactContext();
        // emit is the JS call the panel gets when a report comes back, so its appearance means the
        // command reached the cloud.
        cloud.waitFor(() -> RNPanelTest.lastCall(js, "emit") != null);
        assertEquals(false, cloud.area(DeviceApis.class).getDps(RNPanelTest.UID, "lamp1").get("1"));
        assertEquals(false, cloud.area(DeviceApis.class).getDps(RNPanelTest.UID, "lamp2").get("1"));

        // This is the same dp list AlarmTest uses: data point 1 with its on and off values.
        manager.gotoDpAlarm(AlarmTest.POWER);
        GroupAlarmActivity alarms = start(panel, GroupAlarmActivity.class);
        alarms.findViewById(R.id.btn_alarm_add).performClick();
        // The add screen is saved with its default values; no field is set.
        start(alarms, GroupAddAlarmActivity.class).findViewById(R.id.btn_alarm_save).performClick();
        ListView list = alarms.findViewById(R.id.lv_alarm);
        // Waits until the group alarm list shows the new timer, then checks that the cloud keeps
        // exactly one timer under group 7.
        cloud.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, cloud.area(TimerApis.class).getGroupTimers(RNPanelTest.UID, 7).size());
    }
}
