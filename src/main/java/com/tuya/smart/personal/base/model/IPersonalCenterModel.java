/*
 * Extends IMenuModel for onDestroy; the nickname and mobile are returned directly as strings, and
 * the menu as MenuBean rows.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The personal centre's data: the user's nickname and mobile, and the centre's menu.
 */
public interface IPersonalCenterModel extends IMenuModel {
    String getNickName();

    String getMobile();

    ArrayList<MenuBean> getMenus();
}
