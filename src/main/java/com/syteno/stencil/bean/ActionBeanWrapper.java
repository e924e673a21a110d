/*
 * Copies an ActRespBean field by field, adds the user's chosen key, and turns that choice back
 * into display text. It matches the choice against the key list and takes the label at the same
 * index. The lists and the schema are shared with the source bean, not copied.
 */
package com.syteno.stencil.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

/**
 * A data point offered for a scene together with what the user chose for it (chooseKey); passed
 * between the pickers as an extra.
 */
public class ActionBeanWrapper extends ActRespBean {
    private Object chooseKey;

    public ActionBeanWrapper() {
    }

    /**
     * Only the fields copied here are carried over from the source bean.
     */
    public ActionBeanWrapper(ActRespBean bean) {
        setId(bean.getId());
        setDpId(bean.getDpId());
        setName(bean.getName());
        setType(bean.getType());
        setRangeKeys(bean.getRangeKeys());
        setRangeValues(bean.getRangeValues());
        setValueSchema(bean.getValueSchema());
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    /** The range of a value data point; left out of JSON, which carries it as valueSchema. */
    @JSONField(serialize = false)
    public ValueSchemaBean getValueSceheamData() {
        return getValueSchema();
    }

    /** The unit of a value data point, else empty. */
    public String getValueUnit() {
        ValueSchemaBean schema = getValueSchema();
        // Example: a null schema and a null unit both give "", so callers can append the unit
        // without checking it.
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }

    /** What the choice reads as: a value itself, or the label of the chosen key; empty if none. */
    public String getChooseRangeValue() {
        if (chooseKey == null) {
            return "";
        }
        if (getRangeKeys() != null && getRangeValues() != null) {
            // Stops at the shorter list, so extra keys that have no label are never matched.
            for (int i = 0; i < getRangeKeys().size() && i < getRangeValues().size(); i++) {
                // Compared as strings, so a key parsed as a number matches the same number chosen
                // as text: key 1 as an Integer and choice "1" both read "1".
                if (String.valueOf(getRangeKeys().get(i)).equals(String.valueOf(chooseKey))) {
                    return getRangeValues().get(i);
                }
            }
        }
        // With no matching key, as for a value data point, the choice itself is shown; for
        // example, chooseKey 25 gives "25".
        return String.valueOf(chooseKey);
    }
}
