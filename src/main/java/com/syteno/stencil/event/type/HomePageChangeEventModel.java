/*
 * Immutable event carrying a tab index; TAB_DEV_LIST and TAB_PERSONAL name the indexes 0 and 2
 * that receivers compare against.
 */
package com.syteno.stencil.event.type;

/**
 * Asks the home screen to show one of its tabs.
 */
public class HomePageChangeEventModel {
    public static final int TAB_DEV_LIST = 0;
    public static final int TAB_PERSONAL = 2;

    private final int tab;

    public HomePageChangeEventModel(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
