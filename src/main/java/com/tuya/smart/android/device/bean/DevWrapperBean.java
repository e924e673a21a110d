/*
 * Holder for a device, its dp values and its dp schemas. The setters store the maps they are given
 * and the getters return those same maps, so a change made through either side shows in the bean.
 */
package com.tuya.smart.android.device.bean;

import java.util.Map;

/**
 * A device with its data point values and its schema keyed by data point id.
 */
public class DevWrapperBean {
    private DevBean devBean;
    private Map<String, Object> dps;
    private Map<String, SchemaBean> schemaMap;

    public DevBean getDevBean() {
        return devBean;
    }

    public void setDevBean(DevBean devBean) {
        this.devBean = devBean;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }
}
