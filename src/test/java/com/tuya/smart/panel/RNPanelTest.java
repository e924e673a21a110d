/*
 * Each test opens the lamp's panel through openPanel. That helper seeds the device into the cloud
 * rule, writes a bundle file for the panel's ui, opens home and starts the panel activity from the
 * intent that home's first row produces. The tests then create React Native views by name, click
 * or touch them, or call the panel manager directly. They check the calls recorded on the React
 * context, which lastCall searches by method name.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.view.TYRCTMultiLineChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The React Native panel of a device, opened from home against the cloud stand-in: the panel gets
 * the device's data points, its switch sends a data point, and the report comes back as a JS event.
 */
@RunWith(RobolectricTestRunner.class)
public class RNPanelTest {
    public static final String UID = "u1";
    /**
     * Relaxed JSON that fastjson accepts, with single quotes and bare keys. Data point 1 is a bool
     * power switch, set on. Data point 3 is a brightness value from 0 to 10 in steps of 1, set at
     * 5. Its ui matches the name openPanel is given.
     */
    public static final String LAMP = "{devId:'lamp1',name:'Desk lamp',isOnline:true,uiType:'RN',rnFind:true,ui:'lamp_1.0',"
            + "productId:'lamp',uiConfig:{},dps:{'1':true,'3':5},schemaMap:{"
            + "'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'},"
            + "'3':{id:'3',name:'Brightness',mode:'rw',schemaType:'value',property:'{\"type\":\"value\",\"min\":0,\"max\":10,\"step\":1}'}}}";
    /**
     * Callback that ignores its arguments, for calls whose results the tests do not check.
     */
    public static final Callback NONE = args -> { };

    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theSwitchOfThePanelSendsADataPointAndTheReportComesBack() throws Exception {
        TYRCTSmartPanelActivity panel = openPanel(cloud, LAMP, "lamp_1.0");
        Bundle devInfo = panel.getReactRootView().getAppProperties().getBundle("devInfo");
        // The panel's launch properties carry the device as the devInfo bundle, data points
        // included.
        assertEquals(true, devInfo.getBundle("dps").get("1"));
        assertEquals("Desk lamp", devInfo.getString("name"));

        WritableMap props = Arguments.createMap();
        props.putBoolean("value", true);
        CompoundButton power = (CompoundButton) panel.getReactRootView().createView("TYRCTSwitch", props);
        power.performClick();
        ReactContext js = panel.getReactInstanceManager().getCurrentReactContext();
        // A recorded call lists the module, the method and then the arguments; the first four
        // entries check for a topChange event on the switch's view id, leaving out its payload.
        assertEquals(Arrays.asList("RCTEventEmitter", "receiveEvent", power.getId(), "topChange"),
                lastCall(js, "receiveEvent").subList(0, 4));

        // the panel's onChange sends the new value, as its JS does
        TYRCTPanelManager manager = (TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager");
        WritableMap command = Arguments.createMap();
        command.putBoolean("1", false);
        manager.putDpData(command, NONE, NONE);

        // lastCall returns null until some emit call is recorded, so this waits for the data point
        // report to reach JS.
        cloud.waitFor(() -> lastCall(js, "emit") != null);
        assertEquals(false, cloud.area(DeviceApis.class).getDps(UID, "lamp1").get("1"));
        List<Object> event = lastCall(js, "emit");
        assertEquals("dpDataChange", event.get(2));
        // The report's payload prints as a map that holds only the changed point.
        assertEquals("{1=false}", event.get(3).toString());
    }

    @Test
    public void anItemPickedOnThePanelsPickerReachesThePanelAsItsChangeEvent() throws Exception {
        TYRCTSmartPanelActivity panel = openPanel(cloud, LAMP, "lamp_1.0");
        WritableMap props = Arguments.createMap();
        WritableArray items = Arguments.createArray();
        for (String item : new String[]{"Low", "Mid", "High"}) {
            items.pushString(item);
        }
        props.putArray("items", items);
        props.putBoolean("loop", false);
        props.putInt("textSize", 20);
        View picker = panel.getReactRootView().createView("TYRCTPicker", props);
        // An exact 300 by 400 measure and layout give the wheel a size before the touches arrive.
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 400);

        // the user drags the wheel up by two rows of 40 pixels (20sp text at density 1) and lets go
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 200, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 150, 0));
        // From y 200 to y 120 is 80 pixels up, or two rows of 40 pixels, so the selection moves
        // from index 0, Low, to index 2, High.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 120, 0));
        List<Object> event = lastCall(panel.getReactInstanceManager().getCurrentReactContext(), "receiveEvent");
        assertEquals(Arrays.asList("RCTEventEmitter", "receiveEvent", picker.getId(), "topChange"), event.subList(0, 4));
        assertEquals("{newIndex=2}", event.get(4).toString());
    }

    @Test
    public void aDataPointBeyondTheIntRangeReachesThePanelWhole() throws Exception {
        // the lamp's running total of energy, in Wh
        TYRCTSmartPanelActivity panel = openPanel(cloud, LAMP.replace("'3':5}", "'3':5,'17':3000000000}"), "lamp_1.0");
        TYRCTPanelManager manager = (TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager");
        // home's list may show a lamp an earlier test left before this one's list arrives
        cloud.waitForReplies();
        Object[] devInfo = new Object[1];
        // The assertion reads devInfo[0] right after this line, so the callback has to run within
        // this call.
        manager.getDevInfo(args -> devInfo[0] = args[0]);
        // Read back as a double with no tolerance, so any truncation, or a wrap to a negative int,
        // fails the test.
        assertEquals(3000000000d, ((ReadableMap) devInfo[0]).getMap("dps").getDouble("17"), 0);
    }

    @Test
    public void aPropUpdateOfTheFirstOfTwoMultiLineChartsKeepsItsOwnAxisSize() throws Exception {
        TYRCTSmartPanelActivity panel = openPanel(cloud, LAMP, "lamp_1.0");
        WritableMap small = Arguments.createMap();
        small.putDouble("width", 300);
        small.putDouble("height", 200);
        View first = panel.getReactRootView().createView("TYRCTMultiLineChartView", small);
        WritableMap large = Arguments.createMap();
        large.putDouble("width", 600);
        large.putDouble("height", 400);
        // The second chart's larger size must not reach the first chart.
        panel.getReactRootView().createView("TYRCTMultiLineChartView", large);

        WritableMap update = Arguments.createMap();
        update.putBoolean("isShowGrid", true);
        panel.getReactInstanceManager().getViewManager("TYRCTMultiLineChartView").updateProperties(first, update);
        Field width = TYRCTMultiLineChart.class.getDeclaredField("xAxisWidth");
        Field height = TYRCTMultiLineChart.class.getDeclaredField("yAxisHeight");
        width.setAccessible(true);
        height.setAccessible(true);
        assertEquals(300f, width.getFloat(first), 0);
        assertEquals(200f, height.getFloat(first), 0);
    }

    public static List<Object> lastCall(ReactContext js, String method) {
        List<Object> last = null;
        for (List<Object> call : js.getJSCalls()) {
            // Index 1 of a recorded call is the method name; later matches overwrite earlier ones,
            // and null is returned when none match.
            if (call.get(1).equals(method)) {
                last = call;
            }
        }
        return last;
    }

    /** Home lists the device, whose panel is on the phone; a tap on its row opens the panel. */
    public static TYRCTSmartPanelActivity openPanel(CloudRule cloud, String device, String ui) throws Exception {
        cloud.area(DeviceApis.class).putDevice(UID, JSON.parseObject(device));
        // The bundle file is written under the storage path for the ui name, creating directories
        // as needed.
        File dir = new File(TYRCTFileUtil.RNUIStoragePath(ui));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.jsbundle"))) {
            out.write("panel".getBytes());
        }
        WhiteHomeActivity home = cloud.openHome(UID);
        Intent intent = cloud.tapFirstRow(home);
        // The class name is also the failure message, so a wrong target shows which activity the
        // tap started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(TYRCTSmartPanelActivity.class.getName()));
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
    }
}
