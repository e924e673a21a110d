/*
 * Holds an enum schema's property, read as plain data.
 */
package com.syteno.stencil.bean;

import java.util.List;

/** The property of an enum data point's schema: its values in order. */
public class EnumSchemaExBean {
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
