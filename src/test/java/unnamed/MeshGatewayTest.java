/*
 * Provisions a mesh gateway from the add-device flow. addGateway registers the gateway product,
 * turns the radios on, puts the phone on Wi-Fi "Home", and creates a WifiModule in range of "Home"
 * with password "secret". It powers on a gateway node tied to that module, then walks home's add
 * button, the found-device dialog, the mesh add page and the Wi-Fi password entry, returning the
 * add page. The success test checks the Wi-Fi join, the mesh name, the sub-device and the account
 * device gw1. The wrong-password test checks the failure page and that no device exists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.MeshApis;
import com.syteno.meshnode.MeshNode;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.wifimodule.WifiModule;
import com.tuya.ble.BleSteps;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.tuyaconfig.base.ConfigFlow;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A mesh gateway found from the add-device screen joins the mesh at a new address, takes the
 * phone's Wi-Fi network and a pairing token over the mesh, and joins the account with them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshGatewayTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /**
     * radio, wifi and gateway are set by addGateway and read by the tests and tearDown.
     */
    private BleSteps radio;
    private WifiModule wifi;
    private MeshNode gateway;

    @After
    public void tearDown() {
        // The node is switched off so it does not stay powered into the next test.
        gateway.powerOff();
    }

    /**
     * Home's add button, the mesh header's found gateway, then the phone's network with the
     * password. Each test has a gateway of its own (the phone's Bluetooth client outlives a test).
     */
    private AddMeshDeviceActivity addGateway(String mac, String password) {
        // Category '0108' matches the node type 0x0108, and both the wifi and bluetooth modules
        // are listed as online.
        cloud.area(MeshApis.class).putProduct("gwkey1", JSON.parseObject("{name:'Gateway',category:'0108',"
                + "moduleMap:{wifi:{isOnline:true},bluetooth:{isOnline:true}}}"));
        radio = MeshSearchTest.radiosOn(cloud);
        ConfigFlow.phoneOnWifi("Home");
        // The module talks to the test server and reports devId gw1; it joins only with "secret".
        wifi = new WifiModule(cloud.server().getUrl(), JSON.parseObject("{devId:'gw1'}")).inRangeOf("Home", "secret");
        gateway = new MeshNode(mac, 0x0108, "gwkey1").gateway(wifi).powerOn();
        WhiteHomeActivity home = cloud.openHome("u1");
        home.findViewById(R.id.btn_add_dev).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first non-null one is kept in
        // started[0] from inside the wait.
        cloud.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        DeviceTypeActivity types = Robolectric.buildActivity(DeviceTypeActivity.class, started[0]).setup().get();
        // The found-gateway dialog appears only after the scan sees the powered node.
        radio.waitWithClock(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the positive button's work has started the add page before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(types).getNextStartedActivity();
        // The add page must be started with extra_add_mode 2.
        assertEquals(2, add.getIntExtra("extra_add_mode", 0));

        AddMeshDeviceActivity page = Robolectric.buildActivity(AddMeshDeviceActivity.class, add).setup().get();
        // The password field is waited for, since it is not present as soon as the page is set up.
        radio.waitWithClock(() -> page.findViewById(com.tuya.smart.tuyaconfig.R.id.et_wifi_pass) != null);
        ((EditText) page.findViewById(com.tuya.smart.tuyaconfig.R.id.et_wifi_pass)).setText(password);
        page.findViewById(com.tuya.smart.tuyaconfig.R.id.btn_confirm).performClick();
        // A dialog other than the found one signals that the next confirmation is up; accepting it
        // starts the add.
        radio.waitWithClock(() -> ShadowDialog.getLatestDialog() != found);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return page;
    }

    @Test
    public void aFoundGatewayJoinsTheMeshAndTheAccountOverThePhonesWifi() {
        AddMeshDeviceActivity page = addGateway("DC:23:4D:00:00:08", "secret");
        TextView tip = page.findViewById(com.tuya.smart.bluemesh.R.id.tv_mesh_add_tip);
        // The tip text is the page's sign that the gateway was added.
        radio.waitWithClock(() -> "1 devices added".equals(tip.getText().toString()));

        assertTrue(wifi.hasJoined());
        BlueMeshBean mesh = TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0);
        // Like a lamp, the gateway takes the mesh code as its name.
        assertEquals(mesh.getCode(), gateway.getName());
        // The first child of the page's device list shows the product name.
        assertEquals("Gateway", ((TextView) ((LinearLayout) page.findViewById(com.tuya.smart.bluemesh.R.id.ll_mesh_devices)).getChildAt(0)).getText().toString());
        List<BlueMeshSubDevBean> subDevs = new ArrayList<>();
        TuyaBlueMesh.newBlueMeshInstance(mesh.getMeshId()).getSubDevList(new IBlueMeshGetSubDevListCallback() {
            @Override
            public void onSuccess(ArrayList<BlueMeshSubDevBean> list) {
                subDevs.addAll(list);
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        // The sub-device list is read through the SDK, and the test waits until it is non-empty.
        radio.waitWithClock(() -> !subDevs.isEmpty());
        assertEquals("gw1", subDevs.get(0).getDevId());
        // The account device uses the devId reported by the Wi-Fi module and the product name.
        assertEquals("Gateway", cloud.area(DeviceApis.class).getDevice("u1", "gw1").getString("name"));
    }

    @Test
    public void aGatewayGivenAWrongPasswordNeverJoinsAndTheFailurePageShows() {
        AddMeshDeviceActivity page = addGateway("DC:23:4D:00:00:09", "wrong");
        // The tv_try_add view appears only once the failure page shows.
        radio.waitWithClock(() -> page.findViewById(com.tuya.smart.tuyaconfig.R.id.tv_try_add) != null);

        assertFalse(wifi.hasJoined());
        // With the wrong password, gw1 never reaches the account.
        assertNull(cloud.area(DeviceApis.class).getDevice("u1", "gw1"));
    }
}
