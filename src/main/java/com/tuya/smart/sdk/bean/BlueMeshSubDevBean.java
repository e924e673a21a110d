package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * A device in a Bluetooth mesh: its ids, name, icon, whether it is reachable over the local link,
 * when it joined, its data point schema, and the online state of its radio modules (Wi-Fi, if it has
 * one, and Bluetooth).
 */
public class BlueMeshSubDevBean {
    private String devId;
    private String nodeId;
    private String name;
    private String iconUrl;
    private boolean localOnline;
    private long activeTime;
    private ModuleMap moduleMap;
    private Map<String, SchemaBean> schemaMap;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isLocalOnline() {
        return localOnline;
    }

    public void setLocalOnline(boolean localOnline) {
        this.localOnline = localOnline;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public ModuleMap getModuleMap() {
        return moduleMap;
    }

    public void setModuleMap(ModuleMap moduleMap) {
        this.moduleMap = moduleMap;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }

    /**
     * The radio modules of a sub-device; wifi is null when it has none.
     */
    public static class ModuleMap {
        private Module wifi;
        private Module bluetooth;

        public Module getWifi() {
            return wifi;
        }

        public void setWifi(Module wifi) {
            this.wifi = wifi;
        }

        public Module getBluetooth() {
            return bluetooth;
        }

        public void setBluetooth(Module bluetooth) {
            this.bluetooth = bluetooth;
        }
    }

    /**
     * One radio module and whether it is online.
     */
    public static class Module {
        private boolean isOnline;

        public boolean getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(boolean isOnline) {
            this.isOnline = isOnline;
        }
    }
}
