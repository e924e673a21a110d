/*
 * Extends IMenuModel, so it also takes onDestroy; getAboutMenuList returns the rows.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The about screen's menu.
 */
public interface IAboutModel extends IMenuModel {
    ArrayList<MenuBean> getAboutMenuList();
}
