/*
 * Collects the inputs for a mesh upgrade through chained setters that each return the same
 * instance: the target mesh, node and device, the product key, the version, the package bytes and
 * a listener. build returns this same object, so the builder and its result are one mutable
 * instance, and setter calls made after build still change it.
 */
package unnamed;

import com.tuya.smart.tuyamesh.listener.MeshUpgradeListener;

/**
 * 网关升级
 */
public class MeshUpgradeBuilder {
    private String meshId;
    /**
     * The caller's array is kept, not a copy, so changes to that array after setData are visible
     * through getData.
     */
    private byte[] data;
    /**
     * No setter assigns this field, so getTimeOut always returns 100.
     */
    private int timeOut = 100;
    private String productKey;
    private String version;
    private String devId;
    private MeshUpgradeListener listener;
    private String nodeId;

    public String getMeshId() {
        return meshId;
    }

    /**
     * 设置meshId
     */
    public MeshUpgradeBuilder setMeshId(String meshId) {
        this.meshId = meshId;
        return this;
    }

    public String getNodeId() {
        return nodeId;
    }

    public MeshUpgradeBuilder setNodeId(String mNodeId) {
        this.nodeId = mNodeId;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 设置升级包 内容
     */
    public MeshUpgradeBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public String getProductKey() {
        return productKey;
    }

    /**
     * 设备 productKey
     */
    public MeshUpgradeBuilder setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 升级版本号
     */
    public MeshUpgradeBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * 设备id
     */
    public MeshUpgradeBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public MeshUpgradeListener getListener() {
        return listener;
    }

    /**
     * 回调
     */
    public MeshUpgradeBuilder setListener(MeshUpgradeListener mListener) {
        this.listener = mListener;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public MeshUpgradeBuilder build() {
        return this;
    }
}
