package unnamed;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void aFoundGatewayJoinsTheMeshAndTheAccountOverThePhonesWifi() {
        cloud.area(MeshApis.class).putProduct("gwkey1", JSON.parseObject("{name:'Gateway',category:'0108'}"));
        BleSteps radio = MeshSearchTest.radiosOn(cloud);
        ConfigFlow.phoneOnWifi("Home");
        WifiModule wifi = new WifiModule(cloud.server().getUrl(), JSON.parseObject("{devId:'gw1'}")).inRangeOf("Home", "secret");
        MeshNode gateway = new MeshNode("DC:23:4D:00:00:08", 0x0108, "gwkey1").gateway(wifi).powerOn();
        WhiteHomeActivity home = cloud.openHome("u1");
        home.findViewById(R.id.btn_add_dev).performClick();
        Intent[] started = new Intent[1];
        cloud.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        DeviceTypeActivity types = Robolectric.buildActivity(DeviceTypeActivity.class, started[0]).setup().get();
        radio.waitWithClock(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(types).getNextStartedActivity();
        assertEquals(2, add.getIntExtra("extra_add_mode", 0));

        AddMeshDeviceActivity page = Robolectric.buildActivity(AddMeshDeviceActivity.class, add).setup().get();
        radio.waitWithClock(() -> page.findViewById(com.tuya.smart.tuyaconfig.R.id.et_wifi_pass) != null);
        ((EditText) page.findViewById(com.tuya.smart.tuyaconfig.R.id.et_wifi_pass)).setText("secret");
        page.findViewById(com.tuya.smart.tuyaconfig.R.id.btn_confirm).performClick();
        radio.waitWithClock(() -> ShadowDialog.getLatestDialog() != found);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView tip = page.findViewById(com.tuya.smart.bluemesh.R.id.tv_mesh_add_tip);
        radio.waitWithClock(() -> "1 devices added".equals(tip.getText().toString()));

        assertTrue(wifi.hasJoined());
        BlueMeshBean mesh = TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0);
        assertEquals(mesh.getCode(), gateway.getName());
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
        radio.waitWithClock(() -> !subDevs.isEmpty());
        assertEquals("gw1", subDevs.get(0).getDevId());
        assertEquals("Gateway", cloud.area(DeviceApis.class).getDevice("u1", "gw1").getString("name"));
    }
}
