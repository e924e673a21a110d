/*
 * Plain holder of one title-bar menu entry; both strings stay null until set.
 */
package com.syteno.stencil.bean;

/**
 * An entry a web panel puts in its title bar's menu: its text, and the action the page gets back
 * when it is tapped.
 */
public class GWDetailMenuBean {
    private String text;
    /**
     * Kept exactly as given; nothing here checks or changes it.
     */
    private String action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
