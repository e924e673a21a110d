/*
 * Serializable holder for locally cached mesh contents, keeping one sub-device list and one group
 * list per mesh id.
 */
package com.tuya.smart.bluemesh.mesh.cache;

import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaMeshData {

    private Map<String, List<BlueMeshSubDevBean>> meshSubDeviceBean;

    private Map<String, List<BlueMeshGroupBean>> meshSubGroupBean;

    /**
     * Both maps start empty, but the setters and JSON parsing can leave either one null, which is
     * why the storage code checks before putting into them.
     */
    public TuyaMeshData() {
        this.meshSubDeviceBean = new HashMap<>();
        this.meshSubGroupBean = new HashMap<>();
    }

    public Map<String, List<BlueMeshSubDevBean>> getMeshSubDeviceBean() {
        return meshSubDeviceBean;
    }

    public void setMeshSubDeviceBean(Map<String, List<BlueMeshSubDevBean>> meshSubDeviceBean) {
        this.meshSubDeviceBean = meshSubDeviceBean;
    }

    public Map<String, List<BlueMeshGroupBean>> getMeshSubGroupBean() {
        return meshSubGroupBean;
    }

    public void setMeshSubGroupBean(Map<String, List<BlueMeshGroupBean>> meshSubGroupBean) {
        this.meshSubGroupBean = meshSubGroupBean;
    }

}
