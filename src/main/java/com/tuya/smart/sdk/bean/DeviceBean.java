/*
 * Holds one listed device: its identity and versions, its online flags, the panel description, and
 * the data point schema and current values. Fields are set one by one through setters and nothing
 * checks them, so any may still be null or zero. getProductBean builds a fresh ProductBean from
 * five of the panel fields on each call, so it reflects whatever the setters last stored. Online
 * state is kept as two nullable Boolean flags, one as the cloud reports it and one for the local
 * network, both starting false.
 */
package com.tuya.smart.sdk.bean;

import com.syteno.stencil.bean.scan.ProductBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.Map;

/**
 * One device of the account as the cloud lists it: identity, online state, panel UI, its data point
 * schema and current data point values.
 */
public class DeviceBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String productId;
    /**
     * Boxed, so a setter can store null; isCloudOnline still answers false then, while getIsOnline
     * hands the null back, and unboxing that in a condition would throw.
     */
    private Boolean isOnline = false;
    /**
     * Same boxed type as isOnline and also starts false; nothing here folds it into isCloudOnline.
     */
    private Boolean isLocalOnline = false;
    /**
     * Public and boxed: it can be read or written directly as well as through getIsShare and
     * setIsShare, and may be null after a set.
     */
    public Boolean isShare = false;
    private long time;
    private String gwType;
    private String runtimeEnv;
    private String pv;
    private String bv;
    private String verSw;
    private String ui;
    private String uiType;
    private String uiPhase;
    private boolean rnFind;
    private long i18nTime;
    private int ability;
    private boolean supportGroup;
    private String uuid;
    private String localKey;
    private String timezoneId;
    private HgwBean hgwBean;
    /**
     * Current data point values as untyped Objects, while schemaMap holds each point's SchemaBean;
     * the getter returns this very map, so changes made through it reach the bean.
     */
    private Map<String, Object> dps;
    private Map<String, SchemaBean> schemaMap;
    private Map<String, Object> uiConfig;
    /** Bits of what the device offers (0x200: IFTTT). */
    private long attribute;
    /**
     * It has a getter but no setter here; being public, it can be assigned directly.
     */
    public Map<String, Object> panelConfig;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Online as the cloud reports it.
     */
    public boolean isCloudOnline() {
        // Boolean.TRUE.equals turns both false and null into false, so callers need no null check.
        return Boolean.TRUE.equals(isOnline);
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public boolean getRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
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

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    /** The device's product with its panel: id, ui, ui type and phase, language pack time. */
    public ProductBean getProductBean() {
        // A new ProductBean on every call, not cached: changing the result does not change this
        // device, and a later setUi is seen only by the next call.
        ProductBean bean = new ProductBean();
        bean.setId(productId);
        bean.setUi(ui);
        bean.setUiType(uiType);
        bean.setUiPhase(uiPhase);
        bean.setI18nTime(i18nTime);
        return bean;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }
}
