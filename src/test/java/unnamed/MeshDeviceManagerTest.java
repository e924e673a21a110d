/*
 * Creates a mesh through the cloud-backed SDK, scans for a powered-on lamp with MeshViewModel, and
 * passes the found list to MeshDeviceManager to add it. Both classes report to one SafeHandler,
 * whose messages are copied into a list and looked up by their what value; the test waits on what
 * 16 for the scan result and what 22 after adding. It then checks three things: the added
 * sub-device carries the product's name, the lamp is renamed to the mesh code, and the node id
 * matches the lamp's address.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.MeshApis;
import com.syteno.meshnode.MeshNode;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MeshDeviceManagerTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    private final ArrayList<Message> messages = new ArrayList<>();
    /**
     * Each message is copied with Message.obtain before storing, as Android may recycle a Message
     * once it has been dispatched.
     */
    private final SafeHandler handler = new SafeHandler(msg -> messages.add(Message.obtain(msg)));

    private void waitWithClock(BooleanSupplier condition) {
        cloud.waitWithClock(condition, Duration.ofMillis(10));
    }

    /**
     * Returns the first message with that what, or null if none has arrived; later duplicates are
     * ignored.
     */
    private Message message(int what) {
        for (Message message : messages) {
            if (message.what == what) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void aFoundNodeJoinsTheMeshWithANewAddress() {
        cloud.signIn("u1");
        // The product key 'lampkey1' is the one the node below reports, and it is where the
        // sub-device's name "Lamp" comes from.
        cloud.area(MeshApis.class).putProduct("lampkey1", JSON.parseObject("{name:'Lamp',category:'0101'}"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MeshNode lamp = new MeshNode("DC:23:4D:00:00:01", 0x0101, "lampkey1").powerOn();
        final BlueMeshBean[] mesh = new BlueMeshBean[1];
        // Mesh creation is asynchronous; mesh[0] stays null until onSuccess.
        TuyaBlueMesh.getMeshInstance().createBlueMesh("home", new IBlueMeshCreateCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                fail(errorMsg);
            }

            @Override
            public void onSuccess(BlueMeshBean blueMeshBean) {
                mesh[0] = blueMeshBean;
            }
        });
        new MeshViewModel(StencilApp.context, handler).scanDevice();
        // The scan can report before the mesh exists, so both conditions are waited on together.
        waitWithClock(() -> mesh[0] != null && message(16) != null);
        // The scan message's Result holds the found list as its obj; the cast is unchecked.
        ArrayList<SearchDeviceBean> found = (ArrayList<SearchDeviceBean>) ((Result) message(16).obj).getObj();

        MeshDeviceManager manager = new MeshDeviceManager(StencilApp.context, handler, found);
        manager.startAddMesh();
        waitWithClock(() -> message(22) != null);

        assertEquals("Lamp", manager.getSubDevices().get(0).getName());
        // Joining renames the node to the mesh's code.
        assertEquals(mesh[0].getCode(), lamp.getName());
        // The sub-device's node id is the lamp's assigned address converted by HexUtils.toNodeId.
        assertEquals(HexUtils.toNodeId(lamp.getAddress()), manager.getSubDevices().get(0).getNodeId());
    }
}
