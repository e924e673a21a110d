/*
 * Drives the launcher widget end to end under Robolectric. Each test seeds devices in the
 * CloudRule's device area and places the widget, then replays the service start that Robolectric
 * only records. It reads the grid through GridWidgetService's view factory. Tiles are inflated
 * from RemoteViews as collection children so their fill-in intents are kept, and a tap is rebuilt
 * as the broadcast the launcher would send. Results are polled with waitFor, both on the cloud's
 * data points and on freshly rendered tiles, because the service and its cloud calls finish
 * asynchronously. showWidget must come after the devices are seeded and the home is opened.
 */
package com.tuya.luncherwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.luncherwidget.provider.ShortcutControlWidgetProvider;
import com.tuya.luncherwidget.service.GridWidgetService;
import com.tuya.luncherwidget.service.ShortcutControlService;
import com.tuya.luncherwidget.utils.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

/**
 * The launcher widget of a logged-in user: its service picks the online devices with a switch,
 * the grid lists them, and a tap on a tile switches the device through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutControlWidgetTest {
    /**
     * Both putDevice and openHome use this user, so the widget sees exactly the devices stored
     * under it.
     */
    private static final String UID = "u1";
    /**
     * Schema of data point 1 as a writable boolean; every device gets it so each one has a switch
     * the widget can toggle.
     */
    private static final String POWER = "{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'}";

    /**
     * A fresh CloudRule per test; its server, device area and waitFor are used by every helper
     * below.
     */
    @Rule
    public CloudRule cloud = new CloudRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the last start of the service, as Android would (Robolectric only records it). */
    private static void runStartedService(Class<? extends Service> type) {
        // Drains the queue of recorded starts; intents of other services taken on the way are
        // consumed and lost.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                // Built with the recorded intent so the service sees the same extras the start
                // carried.
                ServiceController<? extends Service> service = Robolectric.buildService(type, intent);
                // an installed app has a native library folder, which Fresco's loader reads at start
                ApplicationInfo info = service.get().getApplicationContext().getApplicationInfo();
                // The cache dir exists in the test environment, so the path read at start is a
                // real folder.
                info.nativeLibraryDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
                // create before startCommand (flags 0, start id 1), in the order Android calls
                // them.
                service.create().startCommand(0, 1);
                return;
            }
        }
        // Reached only when the queue empties without a match, so a missing start fails at once
        // instead of timing out later.
        throw new AssertionError(type.getName() + " was not started");
    }

    /** A tile of the grid as the launcher shows it: a collection item of the widget. */
    private View tile(RemoteViews views) {
        // A hidden constant and method, hence reflection; only a view applied as a collection
        // child keeps the fill-in intent that tap() later reads from the item's tag.
        int collectionChild = ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD");
        ReflectionHelpers.callInstanceMethod(views, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, collectionChild));
        // The FrameLayout is a throwaway parent so the inflated tile gets proper layout params.
        return views.apply(app, new FrameLayout(app));
    }

    /** An icon the cloud serves, as its URL. */
    private String servedIcon() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to PNG gives the icon loader a real image to decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        cloud.server().putFile("/files/icons/device.png", png.toByteArray());
        // The URL points at the rule's own server, so the download needs no outside network.
        return cloud.server().getUrl() + "/files/icons/device.png";
    }

    /** Puts the widget on the launcher, runs its service, and gives its grid once it holds the tiles. */
    private RemoteViewsService.RemoteViewsFactory showWidget(int tiles) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Placing the widget runs the provider's update, which has to queue ShortcutControlService
        // or the next line fails.
        int widgetId = widgets.createWidget(ShortcutControlWidgetProvider.class, R.layout.shortcut_control_widget);
        runStartedService(ShortcutControlService.class);
        // The factory gets the widget id in the same extra the launcher would pass.
        RemoteViewsService.RemoteViewsFactory grid = Robolectric.buildService(GridWidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Both conditions are needed: the grid is visible once the service has run, and the count
        // confirms the device list has loaded; the first test expects 1 tile because the offline
        // fan is left out.
        cloud.waitFor(() -> widgets.getViewFor(widgetId).findViewById(R.id.gridview).getVisibility() == View.VISIBLE
                && grid.getCount() == tiles);
        return grid;
    }

    /** The launcher sends the grid's click template filled in by the tapped tile. */
    private void tap(View tile) {
        // The fill-in tag uses an internal framework id, so it is looked up by name in the system
        // resources.
        int fillIn = Resources.getSystem().getIdentifier("fillInIntent", "id", "android");
        // The template carries the grid action and is limited to the app's package, so only the
        // app's receiver gets it.
        Intent tap = new Intent(Constant.WIDGET_ACTION_GRID).setPackage(app.getPackageName());
        Object response = tile.findViewById(R.id.rl_widget_item).getTag(fillIn);
        // With flags 0, fillIn copies only fields the template leaves empty and merges the extras,
        // so the tile's own data joins the grid action.
        tap.fillIn(ReflectionHelpers.<Intent>getField(response, "mFillIntent"), 0);
        app.sendBroadcast(tap);
    }

    @Test
    public void listsSwitchableDevicesAndSwitchesOneFromTheGrid() throws Exception {
        DeviceApis devices = cloud.area(DeviceApis.class);
        // The lamp is online, switched on and has an icon; the fan below is offline and switched
        // off.
        devices.putDevice(UID, JSON.parseObject("{devId:'lamp1',name:'Desk lamp',isOnline:true,time:2,dps:{'1':true},"
                + "iconUrl:'" + servedIcon() + "',schemaMap:{'1':" + POWER + "}}"));
        devices.putDevice(UID, JSON.parseObject("{devId:'fan1',name:'Fan',isOnline:false,time:1,dps:{'1':false},schemaMap:{'1':" + POWER + "}}"));
        cloud.openHome(UID);

        // Only the lamp qualifies: the fan is offline, so one tile is expected.
        RemoteViewsService.RemoteViewsFactory grid = showWidget(1);
        View tile = tile(grid.getViewAt(0));
        assertEquals("Desk lamp", ((TextView) tile.findViewById(R.id.tv_widget_item)).getText().toString());
        // An invisible mask marks a device that is on.
        assertEquals(View.INVISIBLE, tile.findViewById(R.id.iv_item_mask).getVisibility());

        tap(tile);
        // The tap must reach the cloud first: power turns from true to false.
        cloud.waitFor(() -> Boolean.FALSE.equals(devices.getDps(UID, "lamp1").get("1")));
        // The tile is rendered again from the factory until its mask shows the off state.
        cloud.waitFor(() -> tile(grid.getViewAt(0)).findViewById(R.id.iv_item_mask).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDeviceWithoutAnIconGetsTheDefaultTileAndSwitches() throws Exception {
        DeviceApis devices = cloud.area(DeviceApis.class);
        devices.putDevice(UID, JSON.parseObject("{devId:'kettle',name:'Kettle',isOnline:true,time:2,dps:{'1':true},"
                + "iconUrl:'" + servedIcon() + "',schemaMap:{'1':" + POWER + "}}"));
        // The heater has no iconUrl, unlike the kettle above.
        devices.putDevice(UID, JSON.parseObject("{devId:'heater',name:'Heater',isOnline:true,time:1,dps:{'1':true},schemaMap:{'1':" + POWER + "}}"));
        cloud.openHome(UID);

        // Both devices are online with a switch, so two tiles.
        RemoteViewsService.RemoteViewsFactory grid = showWidget(2);
        // The tile order isn't assumed; the heater is recognised by its name.
        for (int i = 0; i < 2; i++) {
            View tile = tile(grid.getViewAt(i));
            if ("Heater".equals(((TextView) tile.findViewById(R.id.tv_widget_item)).getText().toString())) {
                Drawable icon = ((ImageView) tile.findViewById(R.id.iv_widget_item)).getDrawable();
                // Robolectric's shadow reports which resource the drawable came from, proving the
                // default tile icon was used.
                assertEquals(R.drawable.ty_default_widget_devcie, shadowOf(icon).getCreatedFromResId());
            }
            // Every tile is tapped, so both devices should go from on to off.
            tap(tile);
        }
        // One wait covers both devices, so neither tap may be lost.
        cloud.waitFor(() -> Boolean.FALSE.equals(devices.getDps(UID, "kettle").get("1"))
                && Boolean.FALSE.equals(devices.getDps(UID, "heater").get("1")));
    }
}
