/*
 * Plain holder for one dp's schema as read from the cloud, with a getter and a setter per field
 * and no checks. Every field is text except passive, so property stays raw JSON that callers must
 * parse themselves; for a value dp its min, max, step and unit match the fields of
 * ValueSchemaBean.
 */
package com.tuya.smart.android.device.bean;

/**
 * The description of one data point of a product: id, code, name, access mode, its type
 * (schemaType: bool, value, enum, string, raw, bitmap) and its property as JSON (range for enums;
 * min, max, step and unit for values), with the name of its icon in the icon font.
 */
public class SchemaBean {
    private String id;
    private String code;
    private String name;
    /**
     * mode is free text here; nothing checks it against a set of modes.
     */
    private String mode;
    /**
     * type is kept apart from schemaType, and this class does not relate the two.
     */
    private String type;
    private String schemaType;
    private String property;
    private String iconname;
    /**
     * Boxed Boolean, so a schema that leaves passive out stays null and is not read as false.
     */
    private Boolean passive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    /** Whether the dp only reports and takes no commands; null when the schema does not say. */
    public Boolean getPassive() {
        return passive;
    }

    public void setPassive(Boolean passive) {
        this.passive = passive;
    }
}
