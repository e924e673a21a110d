/*
 * updateData hands the screen the MenuBean rows it should show.
 */
package com.tuya.smart.panel.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The device information screen.
 */
public interface IDevInfoView {
    void updateData(List<MenuBean> menuBeans);
}
