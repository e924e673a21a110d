/*
 * Tests the phone joining a Bluetooth mesh through MeshDevice. lampInMesh seeds the cloud with a
 * mesh and one lamp sub-device, loads both into the SDK, then powers on a simulated node that
 * joined with the given code and password. The first test asks for local online status, waits for
 * the lamp to come online, publishes dps, and checks that the node, the listener and the cached
 * bean agree. The second gives the node a different password and checks that, after ten seconds of
 * main-looper time, no link bean is cached and the lamp stays offline.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.MeshApis;
import com.syteno.meshnode.MeshNode;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MeshConnectorTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /**
     * Every wait in this class polls with a 10 ms step.
     */
    private void waitWithClock(BooleanSupplier condition) {
        cloud.waitWithClock(condition, Duration.ofMillis(10));
    }

    /**
     * A mesh of the account (as the cloud knows it) with a lamp that joined it earlier, and the
     * mesh's start-up done.
     */
    private MeshNode lampInMesh(String meshId, String code, String password, String lampPassword, String mac) {
        // The initializer, sign-in and enabled adapter come before the cloud reads below.
        TuyaMeshInitializer.getInstance().initialize(StencilApp.context);
        cloud.signIn("u1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The mesh JSON is built by concatenation, so meshId, code and password must contain no
        // quote characters.
        cloud.area(MeshApis.class).putMesh("u1", JSON.parseObject("{meshId:'" + meshId + "',name:'home',code:'" + code + "',password:'" + password + "'}"));
        cloud.area(MeshApis.class).putSubDev("u1", meshId, JSON.parseObject("{devId:'lamp1',nodeId:'1a',name:'Lamp',category:'0101'}"));
        // read[0] is set by queryBlueMesh and read[1] by the sub-device list; the node is powered
        // on only after both reads finish.
        final boolean[] read = new boolean[2];
        TuyaBlueMesh.getMeshInstance().queryBlueMesh(done(read, 0));
        new MeshDevice(meshId).getSubDevList(new com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback() {
            @Override
            public void onSuccess(java.util.ArrayList<com.tuya.smart.sdk.bean.BlueMeshSubDevBean> devList) {
                read[1] = true;
            }

            @Override
            public void onError(String code, String error) {
                fail(error);
            }
        });
        waitWithClock(() -> read[0] && read[1]);
        // Address 0x1a and product 0x0101 match the cloud record's nodeId '1a' and category
        // '0101'; lampPassword decides whether the node accepts the mesh's password.
        return new MeshNode(mac, 0x0101, "lampkey1").joined(code, lampPassword, 0x1a).powerOn();
    }

    /**
     * Shared result callback: on success it sets flags[index], and any error fails the test.
     */
    private IResultCallback done(final boolean[] flags, final int index) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fail(error);
            }

            @Override
            public void onSuccess() {
                flags[index] = true;
            }
        };
    }

    @Test
    public void thePhoneLinksIntoItsMeshAndControlsANode() {
        MeshNode lamp = lampInMesh("mesh1", "homecode", "pw123456", "pw123456", "DC:23:4D:00:00:01");
        final List<String> reports = new ArrayList<>();
        MeshDevice mesh = new MeshDevice("mesh1");
        mesh.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onNetworkStatusChanged(String gwId, boolean status) {
            }

            @Override
            public void onRawDataUpdate(byte[] data) {
            }

            @Override
            public void onDpUpdate(String nodeId, String dps) {
                reports.add(nodeId + " " + dps);
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline) {
            }
        });
        // The lamp starts locally offline; only the local status query below can make it online.
        assertFalse(mesh.getMeshSubDevBean("lamp1").isLocalOnline());
        mesh.queryAllOnLineStatusByLocal(null);
        waitWithClock(() -> mesh.getMeshSubDevBean("lamp1").isLocalOnline());

        final boolean[] sent = new boolean[1];
        // Node "1a" of category "0101" gets dp 1 = true and dp 2 = 70.
        mesh.publishDps("1a", "0101", "{\"1\":true,\"2\":70}", new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                fail(error);
            }

            @Override
            public void onSuccess() {
                sent[0] = true;
            }
        });
        // Both are needed: the send callback fires on its own, and the dp report comes back
        // through the listener.
        waitWithClock(() -> sent[0] && !reports.isEmpty());
        // On the node, dp 2 is held as Integer 70.
        assertEquals(Integer.valueOf(70), lamp.getMeshDp(2));
        // The report is nodeId, a space, then the dps JSON exactly as published.
        assertEquals("1a {\"1\":true,\"2\":70}", reports.get(0));
        assertTrue((Boolean) mesh.getMeshSubDevBean("lamp1").getDps().get("1"));
    }

    @Test
    public void aNodeOfAnotherPasswordRefusesTheLogin() {
        lampInMesh("mesh2", "flatcode", "pw123456", "otherpass", "DC:23:4D:00:00:02");
        MeshDevice mesh = new MeshDevice("mesh2");
        mesh.queryAllOnLineStatusByLocal(null);
        // A refused login gives no condition to wait on, so the main looper is simply run through
        // ten seconds of queued work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // No mesh device bean is cached for mesh2, so no link was made.
        assertEquals(null, BlueMeshDeviceCache.getInstance().getMeshDeviceBean("mesh2"));
        assertFalse(mesh.getMeshSubDevBean("lamp1").isLocalOnline());
    }
}
