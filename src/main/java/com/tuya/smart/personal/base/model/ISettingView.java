/*
 * Gets the rows as MenuBean, and the floating-window switch's state as one boolean.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings screen: its rows, and the floating-window switch.
 */
public interface ISettingView {
    void updateItems(List<MenuBean> menus);

    void launcherPanelChecked(boolean checked);
}
