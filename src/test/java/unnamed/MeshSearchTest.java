/*
 * Checks the add-device flow for a mesh node. searchFromHome publishes two Wi-Fi device types and
 * the lamp product, turns the radios on and powers a MeshNode that has joined no mesh. It then
 * opens home for u1, which has no mesh here, taps add and waits for the found-devices dialog.
 * addFoundNodes confirms that dialog and returns the intent the type list started. The fields
 * radio, lamp and types are only set inside searchFromHome, so every test calls it first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.ConfigApis;
import com.syteno.cloud.MeshApis;
import com.syteno.meshnode.MeshNode;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.ble.BleSteps;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The add-device screen's mesh header: with no mesh yet it creates the first one, then searches
 * and offers the nodes it found, which the add screen puts into the mesh.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshSearchTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** A phone with Bluetooth, location and GPS on. */
    static BleSteps radiosOn(CloudRule cloud) {
        // BleSteps covers Bluetooth. Android only returns BLE scan results when fine location is
        // granted, so that permission is granted through Robolectric's application shadow.
        BleSteps steps = new BleSteps(cloud);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on through Robolectric's LocationManager shadow.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return steps;
    }

    private BleSteps radio;
    private MeshNode lamp;
    private DeviceTypeActivity types;

    /** Home's add button, then the type list's mesh header: waits for its found-devices dialog. */
    private AlertDialog searchFromHome() {
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject("{name:'Plug',scheme:'wifi',pid:'p_plug',display:{}}"));
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject("{name:'Camera',scheme:'wifi',pid:'p_cam',display:{}}"));
        // The key "lampkey1" must match the node's third constructor argument, so the app can name
        // the node "Lamp".
        cloud.area(MeshApis.class).putProduct("lampkey1", JSON.parseObject("{name:'Lamp',category:'0101'}"));
        radio = radiosOn(cloud);
        // Unlike in MeshSteps, this node has not joined any mesh, so the search finds it as a new
        // device.
        lamp = new MeshNode("DC:23:4D:00:00:01", 0x0101, "lampkey1").powerOn();
        WhiteHomeActivity home = cloud.openHome("u1");
        home.findViewById(R.id.btn_add_dev).performClick();
        Intent[] list = new Intent[1];
        cloud.waitFor(() -> (list[0] = shadowOf(home).getNextStartedActivity()) != null);
        types = Robolectric.buildActivity(DeviceTypeActivity.class, list[0]).setup().get();
        // This waits on the radio's clock, because the dialog only shows once the search over the
        // radio has found nodes.
        radio.waitWithClock(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent addFoundNodes(AlertDialog found) {
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, so the add screen's intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(types).getNextStartedActivity();
    }

    @Test
    public void theAddScreenCreatesTheFirstMeshAndOffersTheNodesFound() {
        AlertDialog found = searchFromHome();
        assertEquals(1, TuyaBlueMesh.getMeshInstance().getBlueMeshList().size());
        // The mesh that was made on the fly has a generated name whose first six characters are
        // "tymesh". A name shorter than six characters fails here with an exception from
        // substring.
        assertEquals("tymesh", TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0).getName().substring(0, 6));
        // "1 new devices found" counts the single unjoined node.
        assertEquals("1 new devices found", ((TextView) found.findViewById(android.R.id.message)).getText().toString());

        Intent add = addFoundNodes(found);
        assertEquals(AddMeshDeviceActivity.class.getName(), add.getComponent().getClassName());
        // The default of 0 means that a missing extra fails the assertion too.
        assertEquals(1, add.getIntExtra("extra_add_mode", 0));
        // The one node found travels to the add screen as a parcelable list.
        assertEquals(1, add.getParcelableArrayListExtra("extra_search_devices").size());
    }

    @Test
    public void theFoundNodeJoinsTheMeshUnderItsProductName() {
        AddMeshDeviceActivity add = Robolectric.buildActivity(AddMeshDeviceActivity.class, addFoundNodes(searchFromHome())).setup().get();
        TextView tip = add.findViewById(com.tuya.smart.bluemesh.R.id.tv_mesh_add_tip);
        // The tip "1 devices added" marks the end of the join.
        radio.waitWithClock(() -> "1 devices added".equals(tip.getText().toString()));

        BlueMeshBean mesh = TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0);
        // A node taken into the mesh carries the mesh's code as its name, as MeshSteps' node does
        // with "homecode".
        assertEquals(mesh.getCode(), lamp.getName());
        LinearLayout rows = add.findViewById(com.tuya.smart.bluemesh.R.id.ll_mesh_devices);
        assertEquals("Lamp", ((TextView) rows.getChildAt(0)).getText().toString());
        // The node's own name is the mesh code, so "Lamp" in the row and in the SDK's sub-device
        // list comes from the cloud product published for lampkey1.
        assertEquals("Lamp", TuyaBlueMesh.newBlueMeshInstance(mesh.getMeshId()).getMeshSubDevList().get(0).getName());
    }
}
