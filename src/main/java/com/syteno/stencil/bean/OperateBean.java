/*
 * Plain holder of one selectable option: its label, its key and a selected flag, read and set
 * through accessors with no checks.
 */
package com.syteno.stencil.bean;

/**
 * One choice of a data point's list: its label, its key and whether it is chosen.
 */
public class OperateBean {
    private String title;
    /**
     * Typed as Object so a key of any kind fits; callers must cast it to use it as anything more
     * specific.
     */
    private Object key;
    private boolean choose;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
