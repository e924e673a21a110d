/*
 * Tabs are identified by an int index, and onItem also says whether to animate the switch.
 */
package com.tuya.smart.home.base.view;

/**
 * The home screen as its presenter drives it: tabs are turned off and on by index.
 */
public interface IHomeView {
    void offItem(int tab);

    void onItem(int tab, boolean animation);
}
