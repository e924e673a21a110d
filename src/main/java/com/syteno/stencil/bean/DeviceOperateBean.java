package com.syteno.stencil.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a device (or a group through one of its devices) offers for quick control, read from its
 * schema and current values: its switch dp (the device's switchDp), the dps of its quickOpDps and
 * the status text of its displayDps. Switch status: 0 no switch, 1 on, 2 off.
 */
public class DeviceOperateBean {
    private final String devId;
    private final long groupId;
    private DpOperateBean switchDpOperateBean;
    private final List<DpOperateBean> dpOperateBeanList = new ArrayList<>();
    private String configDisplay = "";

    public DeviceOperateBean(DeviceBean deviceBean, long groupId) {
        this.devId = deviceBean.getDevId();
        this.groupId = groupId;
        if (deviceBean.getSwitchDp() > 0) {
            DpOperateBean switchBean = createDpOperateBean(deviceBean, String.valueOf(deviceBean.getSwitchDp()));
            if (switchBean != null && "bool".equals(switchBean.getType())) {
                switchDpOperateBean = switchBean;
            }
        }
        for (String dpId : parseDpIds(deviceBean.getQuickOpDps())) {
            DpOperateBean bean = createDpOperateBean(deviceBean, dpId);
            if (bean != null) {
                dpOperateBeanList.add(bean);
            }
        }
        List<String> display = new ArrayList<>();
        for (String dpId : parseDpIds(deviceBean.getDisplayDps())) {
            DpOperateBean bean = createDpOperateBean(deviceBean, dpId);
            if (bean != null) {
                display.add(bean.getName() + " " + bean.getStatus());
            }
        }
        configDisplay = TextUtils.join(", ", display);
    }

    public boolean hasSwitch() {
        return switchDpOperateBean != null;
    }

    public boolean hasDpOperate() {
        return !dpOperateBeanList.isEmpty();
    }

    public boolean isDeviceClose() {
        return hasSwitch() && !Boolean.TRUE.equals(switchDpOperateBean.getCurDpValue());
    }

    public int getSwitchStatus() {
        if (!hasSwitch()) {
            return 0;
        }
        return isDeviceClose() ? 2 : 1;
    }

    public String getSwitchDpId() {
        return hasSwitch() ? switchDpOperateBean.getDpId() : null;
    }

    public DpOperateBean getSwitchDpOperateBean() {
        return switchDpOperateBean;
    }

    public List<DpOperateBean> getDpOperateBeanList() {
        return dpOperateBeanList;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getConfigDisplay() {
        return configDisplay;
    }

    private static List<String> parseDpIds(String json) {
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        List<String> ids = JSON.parseArray(json, String.class);
        return ids == null ? Collections.<String>emptyList() : ids;
    }

    /** A bean for a bool, enum or value dp the device has; null for any other dp. */
    private DpOperateBean createDpOperateBean(DeviceBean deviceBean, String dpId) {
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        SchemaBean schema = schemaMap == null ? null : schemaMap.get(dpId);
        if (schema == null) {
            return null;
        }
        Object value = deviceBean.getDps() == null ? null : deviceBean.getDps().get(dpId);
        JSONObject property = TextUtils.isEmpty(schema.getProperty()) ? new JSONObject() : JSON.parseObject(schema.getProperty());
        DpOperateBean bean;
        String status;
        switch (String.valueOf(schema.getSchemaType())) {
            case "bool":
                bean = new DpOperateBean();
                status = TuyaSdk.getApplication().getString(Boolean.TRUE.equals(value) ? R.string.devicelist_dp_on : R.string.devicelist_dp_off);
                break;
            case "enum":
                EnumDpOperateBean enumBean = new EnumDpOperateBean();
                List<String> range = property.getJSONArray("range") == null ? new ArrayList<String>() : property.getJSONArray("range").toJavaList(String.class);
                enumBean.setRangList(range);
                enumBean.setDisplayNameList(range);
                bean = enumBean;
                status = value == null ? "" : String.valueOf(value);
                break;
            case "value":
                ValueDpOperateBean valueBean = new ValueDpOperateBean();
                valueBean.setMin(property.getIntValue("min"));
                valueBean.setMax(property.getIntValue("max"));
                valueBean.setStep(property.getIntValue("step"));
                bean = valueBean;
                status = value + (property.getString("unit") == null ? "" : property.getString("unit"));
                break;
            default:
                return null;
        }
        bean.setDevId(devId);
        bean.setGroupId(groupId);
        bean.setDpId(dpId);
        bean.setName(schema.getName());
        bean.setType(schema.getSchemaType());
        bean.setIconFont(schema.getIconname());
        bean.setCurDpValue(value);
        bean.setStatus(status);
        return bean;
    }
}
