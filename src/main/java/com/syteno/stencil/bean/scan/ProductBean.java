/*
 * Plain holder of one product's panel details; all strings are null and i18nTime is 0 until set.
 */
package com.syteno.stencil.bean.scan;

/**
 * A product of the account with its panel (ui name and version, type RN or H5, phase) and the
 * version of its language pack.
 */
public class ProductBean {
    private String id;
    private String ui;
    /**
     * A string, not an enum, so any value is kept as given and nothing here checks it.
     */
    private String uiType;
    private String uiPhase;
    /**
     * A long that versions the language pack; it reads 0 until set.
     */
    private long i18nTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }
}
