/*
 * Holds four lists of stored entries; devices are typed DeviceRespBean, while products, groups and
 * meshes are kept as IStorageCache, known here only by key and response time.
 */
package com.tuya.smart.security.device.bean;

import java.util.List;

/**
 * What the phone keeps of the account: its devices, products, groups and meshes.
 */
public class TuyaData {
    /**
     * Setters store the given list itself and getters return it, so none of the four lists is
     * copied and each may be null until set.
     */
    private List<DeviceRespBean> deviceRespBeen;
    private List<IStorageCache> productBeen;
    private List<IStorageCache> groupBeen;
    private List<IStorageCache> meshBeen;

    public List<DeviceRespBean> getDeviceRespBeen() {
        return deviceRespBeen;
    }

    public void setDeviceRespBeen(List<DeviceRespBean> deviceRespBeen) {
        this.deviceRespBeen = deviceRespBeen;
    }

    public List<IStorageCache> getProductBeen() {
        return productBeen;
    }

    public void setProductBeen(List<IStorageCache> productBeen) {
        this.productBeen = productBeen;
    }

    public List<IStorageCache> getGroupBeen() {
        return groupBeen;
    }

    public void setGroupBeen(List<IStorageCache> groupBeen) {
        this.groupBeen = groupBeen;
    }

    public List<IStorageCache> getMeshBeen() {
        return meshBeen;
    }

    public void setMeshBeen(List<IStorageCache> meshBeen) {
        this.meshBeen = meshBeen;
    }
}
