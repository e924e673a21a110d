/*
 * Builds the starting state shared by the mesh tests in its constructor: radios on, product
 * lampkey1, mesh1 for u1 with its code and password, lamp1 as a sub-device, and a powered MeshNode
 * already joined with that same code, password and node 0x1a. It also writes main.jsbundle under
 * the storage path of the ui meshlamp_1.0, so the panel finds its bundle on disk. secondLamp adds
 * a second device to the same cloud mesh and powers its node; it must be called before home loads
 * for home to list both.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.MeshApis;
import com.syteno.meshnode.MeshNode;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.ble.BleSteps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A phone with its radios on, whose account (u1) has a mesh with a lamp that joined it earlier;
 * the lamp's panel is on the phone.
 */
public class MeshSteps {
    /**
     * Several values here tie to others: nodeId '1a' matches joined(..., 0x1a), ui matches the
     * bundle directory and productId matches putProduct. Data point 1 starts false, and the send
     * tests turn it on.
     */
    public static final String LAMP = "{devId:'lamp1',nodeId:'1a',name:'Lamp',category:'0101',productId:'lampkey1',"
            + "uiType:'RN',rnFind:true,ui:'meshlamp_1.0',uiConfig:{},panelConfig:{},supportGroup:true,dps:{'1':false},"
            + "moduleMap:{bluetooth:{isOnline:true}}}";
    public final BleSteps radio;
    public final MeshNode lamp;
    private final CloudRule cloud;

    public MeshSteps(CloudRule cloud) throws IOException {
        this.cloud = cloud;
        radio = MeshSearchTest.radiosOn(cloud);
        cloud.area(MeshApis.class).putProduct("lampkey1", JSON.parseObject("{name:'Lamp',category:'0101'}"));
        cloud.area(MeshApis.class).putMesh("u1", JSON.parseObject("{meshId:'mesh1',name:'home',code:'homecode',password:'pw123456'}"));
        cloud.area(MeshApis.class).putSubDev("u1", "mesh1", JSON.parseObject(LAMP));
        // The code and password match mesh1's cloud record, so the node and the mesh the phone
        // loads share them.
        lamp = new MeshNode("DC:23:4D:00:00:01", 0x0101, "lampkey1").joined("homecode", "pw123456", 0x1a).powerOn();
        File dir = new File(TYRCTFileUtil.RNUIStoragePath("meshlamp_1.0"));
        // FileOutputStream does not create parent directories, so they are made first.
        dir.mkdirs();
        // try-with-resources closes the bundle file even if the write throws; the IOException
        // passes to the caller through the constructor's throws clause.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.jsbundle"))) {
            out.write("panel".getBytes());
        }
    }

    /** A second lamp of the product, "Hall lamp" (node 1b), in the mesh and powered on after the first. */
    public MeshNode secondLamp() {
        // The three replaces give devId lamp2, nodeId 1b and name Hall lamp. The quotes in
        // "'Lamp'" keep the match to the name value.
        cloud.area(MeshApis.class).putSubDev("u1", "mesh1", JSON.parseObject(LAMP.replace("lamp1", "lamp2").replace("1a", "1b").replace("'Lamp'", "'Hall lamp'")));
        return new MeshNode("DC:23:4D:00:00:02", 0x0101, "lampkey1").joined("homecode", "pw123456", 0x1b).powerOn();
    }
}
