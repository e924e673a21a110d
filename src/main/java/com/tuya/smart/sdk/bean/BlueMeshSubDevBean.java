/*
 * Plain data holder for one mesh node as the cloud describes it: getters and setters only, with no
 * checks, so objects and maps stay null until set. A node is named two ways. devId is used by the
 * cloud calls such as getSubDev and renameMeshSubDev, and nodeId by the node commands such as
 * publishDps and querySubDevStatusByLocal. Live state sits in three places: dps for the last
 * values, localOnline for the local link, and moduleMap for each radio's online flag.
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * A device in a Bluetooth mesh: its ids, name, icon, whether it is reachable over the local link,
 * when it joined, its data point schema and values, its category (the mesh's product class, pcc)
 * and product, its panel (ui, phase, config) and whether it can join a group, and the online state
 * of its radio modules (Wi-Fi, if it has one, and Bluetooth).
 */
public class BlueMeshSubDevBean {
    private String devId;
    private String nodeId;
    private String name;
    private String iconUrl;
    /**
     * localOnline covers the local link only; whether the whole mesh is reachable through the
     * cloud is ITuyaBlueMesh.isCloudOnline.
     */
    private boolean localOnline;
    private long activeTime;
    /**
     * Null until set, and its wifi module may itself be null, so check both before reading a flag.
     */
    private ModuleMap moduleMap;
    /**
     * The map setters store the map passed in, not a copy, so later changes made by the caller
     * show through here.
     */
    private Map<String, SchemaBean> schemaMap;
    private String category;
    private String productId;
    /**
     * Values are typed Object, so a reader must cast each one by its data point's kind.
     */
    private Map<String, Object> dps;
    private String ui;
    private String uiType;
    /**
     * Its getter is named getRnFind, not isRnFind like the other booleans here.
     */
    private boolean rnFind;
    private String uiPhase;
    private Map<String, Object> uiConfig;
    private Map<String, Object> panelConfig;
    private boolean supportGroup;

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public boolean getRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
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
        /**
         * The field is named isOnline, so its accessors are getIsOnline and setIsOnline.
         */
        private boolean isOnline;

        public boolean getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(boolean isOnline) {
            this.isOnline = isOnline;
        }
    }
}
