/*
 * Turns one device's schema and current values into the list of data points a user can set from a
 * list row, and picks the row's on/off switch. All the work happens in the constructor. It sorts
 * the schema by numeric dp id, keeps only writable bool, enum or value dps, builds one
 * DpOperateBean per dp, and takes the first bool as the switch. After that the object is read-only
 * except for the live list that getDpOperateBeanList returns. getSwitchStatus and getConfigDisplay
 * derive the row's state and text from the stored current values.
 */
package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The data points of a device (or of the group it stands for) that can be set from a list, in dp
 * id order, with the first writable bool dp as its switch.
 */
public class DeviceOperateBean {
    /**
     * getSwitchStatus returns one of these three values. SWITCH_NONE means the device has no
     * writable bool dp.
     */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;

    private final String devId;
    private final long groupId;
    /**
     * Is filled only by the constructor and never replaced. The getter hands out this live list.
     */
    private final List<DpOperateBean> dpOperateBeanList = new ArrayList<>();
    /**
     * Is one of the entries of dpOperateBeanList, not a separate copy, so both see the same
     * current value.
     */
    private DpOperateBean switchDpOperateBean;

    /**
     * Each bean built here carries devId and groupId, so its commands go to the right device or
     * group.
     */
    public DeviceOperateBean(DeviceBean deviceBean, long groupId) {
        this.devId = deviceBean.getDevId();
        this.groupId = groupId;
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        Map<String, Object> dps = deviceBean.getDps();
        // With no schema the list stays empty and no switch is chosen, so hasDpOperate and
        // hasSwitch both return false.
        if (schemaMap == null) {
            return;
        }
        List<SchemaBean> schemas = new ArrayList<>(schemaMap.values());
        // Sorts by number rather than as text, so "2" comes before "10". Ids that are not numbers
        // sort last, because toInt maps them to Integer.MAX_VALUE.
        Collections.sort(schemas, new Comparator<SchemaBean>() {
            @Override
            public int compare(SchemaBean a, SchemaBean b) {
                return Integer.compare(toInt(a.getId()), toInt(b.getId()));
            }
        });
        for (SchemaBean schema : schemas) {
            // Skips read-only dps and dps whose mode is null. A mode such as "rw" passes because
            // it contains "w".
            if (schema.getMode() == null || !schema.getMode().contains("w")) {
                continue;
            }
            DpOperateBean bean = create(schema);
            // create returns null for any schema type other than bool, enum or value, so such dps
            // never reach the list.
            if (bean == null) {
                continue;
            }
            bean.setDevId(devId);
            bean.setGroupId(groupId);
            bean.setDpId(schema.getId());
            bean.setName(schema.getName());
            bean.setIconFont(schema.getIconname());
            // Is null when the device reports no dps or no value for this id. getStatus then
            // returns an empty string for it.
            bean.setCurDpValue(dps == null ? null : dps.get(schema.getId()));
            dpOperateBeanList.add(bean);
            // Because the schemas are sorted, the switch is the writable bool with the lowest
            // numeric id.
            if (switchDpOperateBean == null && "bool".equals(bean.getType())) {
                switchDpOperateBean = bean;
            }
        }
    }

    /**
     * Builds the bean for one schema type. A null property becomes an empty JSONObject, so missing
     * fields read as 0 or null instead of failing.
     */
    private static DpOperateBean create(SchemaBean schema) {
        JSONObject property = schema.getProperty() == null ? new JSONObject() : JSONObject.parseObject(schema.getProperty());
        String type = schema.getSchemaType();
        if ("bool".equals(type)) {
            DpOperateBean bean = new DpOperateBean();
            bean.setType("bool");
            return bean;
        }
        if ("enum".equals(type)) {
            EnumDpOperateBean bean = new EnumDpOperateBean();
            bean.setType("enum");
            // An enum without a range gets empty lists. Each value is used both as the key and as
            // the shown name, so the names are the raw values.
            JSONArray range = property.getJSONArray("range");
            if (range != null) {
                for (Object value : range) {
                    bean.getRangList().add(String.valueOf(value));
                    bean.getDisplayNameList().add(String.valueOf(value));
                }
            }
            return bean;
        }
        if ("value".equals(type)) {
            ValueDpOperateBean bean = new ValueDpOperateBean();
            bean.setType("value");
            // getIntValue gives 0 for a missing key, so a schema without min or max gets 0 for
            // both.
            bean.setMin(property.getIntValue("min"));
            bean.setMax(property.getIntValue("max"));
            // Clamps the step to at least 1. A missing or 0 step becomes 1, and a step of 5 stays
            // 5.
            bean.setStep(Math.max(1, property.getIntValue("step")));
            bean.setUnit(property.getString("unit"));
            return bean;
        }
        return null;
    }

    /**
     * Maps an id that is not a number, or a null id, to Integer.MAX_VALUE. Collections.sort is
     * stable, so several such ids keep their map order at the end.
     */
    private static int toInt(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Returns the live list, so a caller that adds or removes entries changes this object's state.
     */
    public List<DpOperateBean> getDpOperateBeanList() {
        return dpOperateBeanList;
    }

    public boolean hasDpOperate() {
        return !dpOperateBeanList.isEmpty();
    }

    public boolean hasSwitch() {
        return switchDpOperateBean != null;
    }

    public DpOperateBean getSwitchDpOperateBean() {
        return switchDpOperateBean;
    }

    public String getSwitchDpId() {
        // Returns null when there is no switch. Callers should check hasSwitch first.
        return switchDpOperateBean == null ? null : switchDpOperateBean.getDpId();
    }

    /**
     * SWITCH_NONE without a switch dp, else SWITCH_ON or SWITCH_OFF.
     */
    public int getSwitchStatus() {
        if (switchDpOperateBean == null) {
            return SWITCH_NONE;
        }
        // Only a value equal to Boolean.TRUE counts as on. A null value, or a non-Boolean such as
        // the string "true", gives SWITCH_OFF.
        return Boolean.TRUE.equals(switchDpOperateBean.getCurDpValue()) ? SWITCH_ON : SWITCH_OFF;
    }

    public boolean isDeviceClose() {
        // Returns false when there is no switch, because SWITCH_NONE is not SWITCH_OFF.
        return getSwitchStatus() == SWITCH_OFF;
    }

    /**
     * The current values of the settable dps, as a device row's status line.
     */
    public String getConfigDisplay() {
        // Joins each non-bool dp as "name: status", with " | " between them. Two enums "Mode"=cold
        // and "Fan"=low give "Mode: cold | Fan: low". A device with only bool dps gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (DpOperateBean bean : dpOperateBeanList) {
            if ("bool".equals(bean.getType())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(bean.getName()).append(": ").append(bean.getStatus());
        }
        return sb.toString();
    }
}
