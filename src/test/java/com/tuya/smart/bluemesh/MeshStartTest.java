/*
 * Checks that the app's start restores a mesh's sub-devices and groups from the shared preferences
 * an earlier run wrote, while local-online state comes from the live link rather than storage.
 * EarlierRunApp writes the cached JSON before super.onCreate, so it is in place when the start
 * reads it. The test then reads mesh1's device list and group cache, and posts a status update
 * through MeshEventSender to show the link turning the device online.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import unnamed.MeshEventSender;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeshStartTest.EarlierRunApp.class)
public class MeshStartTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** The app on a phone whose storage holds what an earlier run read of its mesh. */
    public static class EarlierRunApp extends StencilApp {
        @Override
        public void onCreate() {
            // commit writes synchronously; the cached device says localOnline true, and the group
            // has id 5 and localId 8001.
            getSharedPreferences("dev_data_storage", MODE_PRIVATE).edit().putString("tuya_mesh_data",
                    "{\"meshSubDeviceBean\":{\"mesh1\":[{\"devId\":\"d1\",\"nodeId\":\"1a\",\"name\":\"Lamp\",\"localOnline\":true}]},"
                            + "\"meshSubGroupBean\":{\"mesh1\":[{\"id\":5,\"name\":\"Living room\",\"localId\":\"8001\"}]}}").commit();
            // Must come after the write, since the start is what reads the cache.
            super.onCreate();
        }
    }

    @Test
    public void startRestoresTheCachedMeshWithLocalOnlineFromTheLink() {
        List<BlueMeshSubDevBean> devices = TuyaBlueMesh.newBlueMeshInstance("mesh1").getMeshSubDevList();
        assertEquals("Lamp", devices.get(0).getName());
        // Groups are looked up by their id as a string.
        assertEquals("Living room", TuyaMeshGroupCache.getInstance().getTuyaMeshGroup("mesh1", "5").getName());
        // Local online is what the phone's link hears now, not what was stored.
        assertFalse(devices.get(0).isLocalOnline());
        // Node 1a is the cached device's nodeId, placed in the first list, so the link reports
        // that device as online.
        MeshEventSender.postStatusUpdate("mesh1", Collections.singletonList("1a"), Collections.<String>emptyList());
        // A new instance reads the updated state, showing the change is held beyond the first list
        // returned.
        assertTrue(TuyaBlueMesh.newBlueMeshInstance("mesh1").getMeshSubDevList().get(0).isLocalOnline());
    }
}
