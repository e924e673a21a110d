/*
 * Describes one pick-from-a-list prompt as plain data with no logic.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A choice a web panel asks the user for: a title, the keys (what the page gets back) with their
 * shown names, and the key chosen so far.
 */
public class AlertPickBean {
    private String title;
    /**
     * keys and values are read as pairs by index. The page gets a key back, and the user sees the
     * value at the same position.
     */
    private List<String> keys;
    private List<String> values;
    /**
     * Holds a key itself, not an index into the lists.
     */
    private String selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
