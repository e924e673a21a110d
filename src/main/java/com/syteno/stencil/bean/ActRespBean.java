/*
 * Plain Serializable bean with one getter and setter per field. ActionBeanWrapper copies every
 * field through them, so a new field here must also be copied there.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

import java.io.Serializable;
import java.util.List;

/**
 * What the cloud offers to set on a device in a scene: one data point (id and dpId), its name and type
 * (bool, value, enum, string), the keys it takes with their labels, or for a value its range and unit.
 */
public class ActRespBean implements Serializable {
    private int id;
    private int dpId;
    private String name;
    private String type;
    /**
     * Paired with rangeValues by index: rangeValues at i is the label of rangeKeys at i. Keys are
     * kept as Object and compared as strings in ActionBeanWrapper.
     */
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * May be null; ActionBeanWrapper.getValueUnit treats a null schema as having no unit.
     */
    private ValueSchemaBean valueSchema;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public ValueSchemaBean getValueSchema() {
        return valueSchema;
    }

    public void setValueSchema(ValueSchemaBean valueSchema) {
        this.valueSchema = valueSchema;
    }
}
